/*
 * First screen of account deletion: it lists the reasons from a string array resource, lets the
 * user pick one and passes its label to the second step. Picking a row stores the LabelBean in
 * selectedReason through the adapter's listener and shows the continue button. Continue sends the
 * label as the "reason" extra. The screen closes itself on the close button or when a
 * DeleteAccountEvent is received.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.MiscRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.module.deleteaccount.adapter.ReasonListAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import listener.OnReasonSelectedListener;

public class DeleteAccountReasonStep1Activity extends BaseActivity implements View.OnClickListener{

    RecyclerView recyclerView;
    ImageView closeButton;
    FontSemiBoldTextView continueButton;
    FontBoldTextView2 titleView;
    RelativeLayout rootLayout;

    private List reasons;
    private ReasonListAdapter reasonAdapter;

    private LabelBean selectedReason;
    /**
     * Read from the "id" extra; it stays 0 when the intent has no extras and becomes -1 when
     * extras exist without that key.
     */
    private long reasonId;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_delete_account_reason_step_1;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void initViews() {
        continueButton =  findViewById(ResourceIds.tv_continue);
        closeButton =  findViewById(ResourceIds.iv_close);
        titleView =  findViewById(ResourceIds.tv_title);
        rootLayout =  findViewById(ResourceIds.layout_root);
        recyclerView =  findViewById(ResourceIds.recycler_view);

        closeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);//透明状态栏
        ThemeUtils.setLightStatusBar(this);//设置状态栏文本颜色
    }

    @Override
    public void applyThemeMode(int nightMode) {
        // A nightMode of 1 selects the dark colors and icons; any other value falls back to the
        // light set.
        if (nightMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.edit_close);
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        // Uses the views looked up in initViews, so those must be bound before init runs; the
        // theme is applied last so it overrides the light status bar set in applyFullscreen.
        setupReasonList();
        readIntentExtras();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void setupReasonList() {
        if (reasons == null) reasons = new ArrayList();

        // Blank entries in the array are dropped, so list positions match only the non-empty
        // reasons.
        String[]  reasonStrings= ResourceUtils.getStringArray(MiscRes.delete_account_reason);
        for (String reason : reasonStrings) {
            if (!TextUtils.isEmpty(reason)) {
                LabelBean item=new LabelBean();
                item.setLabel(reason);
                reasons.add(item);
            }
        }
        reasonAdapter = new ReasonListAdapter(this, reasons);
        reasonAdapter.setSelectable(true);
        reasonAdapter.setSelectListener(new OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(LabelBean labelBean) {
                // Only the chosen LabelBean is kept here; the adapter tracks which row is checked
                // on its own.
                selectedReason=labelBean;
                updateContinueVisibility();
            }
        });
        recyclerView.setAdapter(reasonAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 1 dp divider uses the dark divider color when AppGlobal.isDarkMode() is true
        // and the normal one otherwise.
        if (AppGlobal.isDarkMode()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color_dark));
        } else {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color));
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reasonId = bundle.getLong("id", -1);
        }
        // Cleared on entry to the flow; the second step sets it back to true just before it
        // submits the delete request.
        AppGlobal.autoUpdateAddressFlag = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.iv_close) {
            finish();
        } else if (id == ResourceIds.tv_continue) {
            openStep2();
        }
    }

    private void openStep2(){
        Bundle bundle=new Bundle();
        // Depends on selectedReason being set, which happens in the same listener call that makes
        // the continue button visible.
        bundle.putString("reason",selectedReason.getLabel());
        openActivityWithBundle(DeleteAccountReasonStep2Activity.class,bundle);
    }
    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout while no reason is chosen.
     */
    private void updateContinueVisibility() {
        if (continueButton != null) {
            if(selectedReason!=null){
                continueButton.setVisibility(View.VISIBLE);
            }else{
                continueButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
   }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void releaseResources() {

    }
    @Subscribe
    public void onEventMainThread(DeleteAccountEvent event) {
        // Receives the DeleteAccountEvent posted by the second step once the account is deleted,
        // so this step closes instead of staying on the back stack.
        Logger.log("######\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        finish();
    }
}
