/*
 * Drives the bank card screens against the test backend: the card summary, the modify form with
 * its city picker, and the branch search list. Most helpers read the top fragment of the host
 * activity, so each view lookup follows whichever screen the last click opened. click and await
 * both advance the main looper so transactions and replies get processed. The second test opens
 * the form directly, with the name and ID number filled in. It then walks the refusals in the
 * order the form reports them.
 */
package com.zentevia.klbb.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.zentevia.klbb.R;
import com.zentevia.klbb.model.resp.BankCardInfoBean;
import java.time.Duration;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The bank card: shown, edited (city, branch of that city) and saved; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class BankFragmentTest {
    private TestBackend backend;
    private SupportFragment root;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void editsAndSavesCard() {
        BankFragment.Launcher.start(root, null);
        await(() -> text(R.id.tv_card).contains("6222020200112233445"));
        assertTrue(text(R.id.tv_card).contains("中国工商银行北京朝阳支行"));
        click(R.id.add_button);
        assertTrue(top() instanceof BankModifyFragment);
        ((TextView) view(R.id.et_bank_no)).setText("6214 8300 0011 2233");
        // Picks the third province and its second city.
        pickCity(2, 1);
        assertEquals("广东省 深圳市", text(R.id.tvCity));
        click(R.id.tvBank);
        assertTrue(top() instanceof BankBranchFragment);
        RecyclerView list = (RecyclerView) view(R.id.recycler_view);
        // The adapter counts one item more than the branches, which is written as 3 + 1.
        await(() -> list.getAdapter().getItemCount() == 3 + 1);
        ((TextView) view(R.id.et_query)).setText("招商");
        ((TextView) view(R.id.et_query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query is sent by the editor's search action and narrows the list to one branch plus
        // the extra item.
        await(() -> list.getAdapter().getItemCount() == 1 + 1);
        // row() binds a holder directly, so the click works without the list having laid out its
        // children.
        row(list, 0).performClick();
        settle();
        assertEquals("招商银行深圳科技园支行", text(R.id.tvBank));
        // The number was typed with spaces. The saved card is expected to show it without them.
        click(R.id.submitButton);
        await(() -> top() instanceof BankFragment && text(R.id.tv_card).contains("6214830000112233"));
        assertTrue(text(R.id.tv_card).contains("招商银行深圳科技园支行"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyOrInvalidFields() {
        BankCardInfoBean card = new BankCardInfoBean();
        card.setBankAccountName("张三");
        card.setIdentityNo("110101199001011234");
        Bundle args = new Bundle();
        args.putParcelable("model", card);
        BankModifyFragment.Launcher.start(root, args);
        settle();
        click(R.id.submitButton);
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.et_bank_no)).setText("62148300");
        // Eight digits pass the empty check and are refused later, with the format message.
        click(R.id.submitButton);
        assertEquals("请选择开户行城市", ShadowToast.getTextOfLatestToast());
        pickCity(0, 0);
        click(R.id.submitButton);
        assertEquals("请选择开户支行", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.tvBank)).setText("中国工商银行北京朝阳支行");
        // The branch was set by hand, yet it is still refused after another city is picked. So
        // picking a city empties the branch.
        pickCity(1, 0);
        click(R.id.submitButton);
        assertEquals("请选择开户支行", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.tvBank)).setText("中国工商银行上海分行");
        // The format refusal is awaited rather than read after one settle.
        click(R.id.submitButton);
        await(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof BankModifyFragment);
        // Opening the card screen afterwards still shows the stored card unchanged.
        BankFragment.Launcher.start((SupportFragment) top(), null);
        await(() -> text(R.id.tv_card).contains("6222020200112233445"));
    }

    /** Picks the province and then the city at these places of the address picker. */
    private void pickCity(int province, int city) {
        click(R.id.tvCity);
        // Each click reads the latest dialog again, since picking the province brings up the city
        // list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(city);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Settles inside the condition, so each poll also advances the looper.
     */
    static void await(java.util.function.BooleanSupplier done) {
        TestBackend.await(() -> {
            settle();
            return done.getAsBoolean();
        });
    }

    private Object top() {
        return ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    private View view(int id) {
        return ((SupportFragment) top()).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    /** The row view at position, bound as the list binds it. */
    static View row(RecyclerView list, int position) {
        // Creates and binds a holder through the adapter, bypassing layout, so the row's click
        // listener is set as it is in the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
