/*
 * Binding variable id; DataBinderMapperImpl turns it back into the name viewModel.
 */
package com.velrorio.base;

public class BR {
    public static final int viewModel = 63;
}
