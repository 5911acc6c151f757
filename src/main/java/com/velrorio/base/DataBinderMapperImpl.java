/*
 * Maps this module's layouts to their binding classes for the data binding runtime, by layout id
 * and by layout tag, and turns the viewModel variable id back into its name.
 */
package com.velrorio.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.databinding.FragmentBarcodeBinding;
import app.ui.databinding.FragmentQrcodeBinding;
import app.ui.databinding.FragmentWebBinding;

/** The base module's layouts: the barcode and QR code scanners, the web page. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any other layout id returns null, so this module supplies no binding for it.
        if (layoutId == R.layout.fragment_barcode) return new FragmentBarcodeBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_qrcode) return new FragmentQrcodeBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_web) return new FragmentWebBinding(bindingComponent, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here is bound from several root views, so this case has nothing to return.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags take the form layout/name_0; an unknown tag gives 0, which is never a resource id.
        if ("layout/fragment_barcode_0".equals(tag)) return R.layout.fragment_barcode;
        if ("layout/fragment_qrcode_0".equals(tag)) return R.layout.fragment_qrcode;
        if ("layout/fragment_web_0".equals(tag)) return R.layout.fragment_web;
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Any other id has no name here and gives null.
        return id == BR.viewModel ? "viewModel" : null;
    }
}
