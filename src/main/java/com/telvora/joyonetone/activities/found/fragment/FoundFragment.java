/*
 * Hosts two tabs in the found_content container through the child fragment manager: recommend
 * (MainFoundFragment) and attention (AttentionInnerFragment). fragment_index records the visible
 * tab (0 for recommend, 1 for attention). A tab click builds a fresh fragment and replaces the
 * container, while updata reloads whichever tab is current. Category names and ids come from
 * SPCache as comma-separated strings and reach the recommend fragment as argument arrays. A
 * broadcast with the UPDATE_CATEGORY action reads them again and rebuilds the recommend tab. The
 * camera button allows posting only to a logged-in user who has a nickname.
 */
package com.telvora.joyonetone.activities.found.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.NickNameChangeActivity;
import com.telvora.joyonetone.activities.main.InvitationSearchActivity;
import com.telvora.joyonetone.activities.upload.InvitationUploadActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.MainFoundFragment;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.lang.reflect.Field;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
    private ImageView menu_camera,tv_search_toolbar;
    private TextView recommend, attention;
    /**
     * Starts at 0, matching the recommend tab that initView marks as selected.
     */
    private int fragment_index;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private AttentionInnerFragment fragment_attention;
    private MainFoundFragment fragment_recommend;
    /**
     * Both arrays are set together and only when both cached strings are non-empty. A cached "A,B"
     * becomes {"A","B"}. Otherwise they keep their earlier values, which is null before any cache.
     */
    private String[] categorys;
    private String[] categoryId;
    private ChangeCategoryReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application context in onCreate and unregistered in onDestroy.
        receiver = new ChangeCategoryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mb.mmdepartment.MainActivity.UPDATE_CATEGORY");
        TApplication.getContext().registerReceiver(receiver, intentFilter);
        manager = getChildFragmentManager();
        // Created here so that updata has a recommend fragment to reload before any tab switch.
        fragment_recommend = new MainFoundFragment();
        setCategories();
    }

    private void setCategories() {
        String category = SPCache.getString("FOUND_CATEGORY", "");
        String category_id = SPCache.getString("FOUND_CATEGORY_ID", "");
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(category_id)) {
            categorys = category.split(",");
            categoryId = category_id.split(",");
        }

    }

    public void updata() {
        // Reloads only the visible tab; each reload goes through that fragment's own refresh.
        if (fragment_index == 0) {
            if (fragment_recommend != null) {
                fragment_recommend.upData();
            }
        } else {
            if (fragment_attention != null) {
                fragment_attention.getData();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the support library's child fragment manager so a reattach starts with a fresh one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Setting a private support-library field by reflection ties this code to that field's
            // name, and a missing field surfaces as a RuntimeException.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View setFragmentView() {
        View view = inflater.inflate(R.layout.found_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_search_toolbar = (ImageView) view.findViewById(R.id.tv_search_toolbar);
        recommend = (TextView) view.findViewById(R.id.recommend);
        recommend.setSelected(true);
        attention = (TextView) view.findViewById(R.id.attention);
        menu_camera = (ImageView) view.findViewById(R.id.menu_camera);
        // Without cached categories the recommend tab is not added, so the container stays empty
        // until a tab switch or a broadcast. A re-created view gets back the tab the child manager
        // still holds, so it is added only to an empty container, each time in a new transaction,
        // since a transaction commits once.
        if (categorys != null && categoryId != null && manager.findFragmentById(R.id.found_content) == null) {
            Bundle bundle = new Bundle();
            bundle.putCharSequenceArray("category", categorys);
            bundle.putCharSequenceArray("categoryId", categoryId);
            fragment_recommend.setArguments(bundle);
            transaction = manager.beginTransaction();
            transaction.add(R.id.found_content, fragment_recommend);
            transaction.commit();
        }
        initListener();
    }

    private void initListener() {
        recommend.setOnClickListener(this);
        attention.setOnClickListener(this);
        menu_camera.setOnClickListener(this);
        tv_search_toolbar.setOnClickListener(this);
    }

    public void replaceFragment(Fragment fragment) {
        // A fresh transaction is needed for each call, since a transaction commits only once;
        // replace removes whatever the container holds.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.found_content, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_toolbar :
                startActivity(getActivity(), InvitationSearchActivity.class);
                break;
            case R.id.attention:
                if (fragment_index != 1) {
                    fragment_index = 1;
                    attention.setSelected(true);
                    recommend.setSelected(false);
                    // A new instance on each switch means the attention tab loads again from page
                    // 1 through its setFragmentView.
                    fragment_attention = new AttentionInnerFragment();
                    replaceFragment(fragment_attention);
                }
                break;
            case R.id.recommend:
                if (fragment_index != 0) {
                    fragment_index = 0;
                    fragment_recommend = new MainFoundFragment();
                    Bundle bundle = new Bundle();
                    // The arrays may still be null here if nothing was cached.
                    bundle.putCharSequenceArray("category", categorys);
                    bundle.putCharSequenceArray("categoryId", categoryId);
                    fragment_recommend.setArguments(bundle);
                    recommend.setSelected(true);
                    attention.setSelected(false);
                    replaceFragment(fragment_recommend);
                }
                break;
            case R.id.menu_camera:
                // Posting needs a login first and then a nickname; missing either one leads to
                // login or to the nickname dialog instead of the upload screen.
                if (TextUtils.isEmpty(TApplication.user_id)) {
                    startActivity(getActivity(), LoginActivity.class);
                } else {
                    if (TextUtils.isEmpty(TApplication.user_nick)) {
                        showNickNameDialog();
                    } else {
                        startActivity(getActivity(), InvitationUploadActivity.class);
                    }
                }
                break;
        }
    }

    private void showNickNameDialog() {
        nickNameDialog((BaseActivity) getActivity());
    }

    public void nickNameDialog(BaseActivity context) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) comes after setCanceledOnTouchOutside, so the back key does not
        // close this dialog.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口里的内容
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.exit_app);
        TextView content = (TextView) window.findViewById(R.id.content);
        content.setText("系统检测到您还没有设置昵称,请先设置昵称后在发帖。");
        window.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View commit = window.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the nickname screen before dismissing; the user must press the camera
                // button again afterwards to reach upload.
                startActivity(getActivity(), NickNameChangeActivity.class);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TApplication.getContext().unregisterReceiver(receiver);
    }

    class ChangeCategoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The cache is read again first, so the rebuilt fragment gets the updated arrays.
            setCategories();
            // This local is the sender's page and only travels in the bundle; the tab index field
            // turns to recommend, which is shown below.
            int fragment_index = intent.getIntExtra("fragment_index", 0);
            FoundFragment.this.fragment_index = 0;
            recommend.setSelected(true);
            attention.setSelected(false);
            fragment_recommend = new MainFoundFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequenceArray("category", categorys);
            bundle.putCharSequenceArray("categoryId", categoryId);
            bundle.putInt("fragment_index", fragment_index);
            fragment_recommend.setArguments(bundle);
            // The recommend fragment always replaces the current one, even when the attention tab
            // is showing.
            replaceFragment(fragment_recommend);
        }
    }
}
