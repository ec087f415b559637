/*
 * Hosts two fragments in one container, a personal image list and an all-images list, switched by
 * two tab labels, with back and upload buttons. init adds the personal fragment first, and
 * from_fragment and fragment_index then track which fragment is showing. Switching hides the
 * current fragment and adds or shows the target, so each fragment is created once and kept
 * afterwards. When the activity restarts, onRestart hands a result with zero codes and null data
 * to whichever fragment is showing.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.fragment.main.imagelibrary.AllLibraryFragment;
import com.telvora.joyonetone.fragment.main.imagelibrary.PersonImageFragment;

public class ImageLibraryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView upload_image;
    private TextView market_name_one;
    private TextView market_name_second;

    private FragmentManager manager;
    /**
     * Rebuilt on each switch, since a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;

    private Fragment personImageFragment;//个人
    private Fragment allLibraryFragment;//全部

    /**
     * 1 means the personal tab is showing, 2 the all-images tab; a tap on the tab already showing
     * is ignored.
     */
    private int fragment_index = 1;
    private Fragment from_fragment;//暂时来自哪个fragment

    @Override
    public int getLayout() {
        return R.layout.activity_image_library;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // personImageFragment is created here, so the null check in onClick only matters for
        // allLibraryFragment on its first selection.
        from_fragment = personImageFragment = new PersonImageFragment();
        transaction.add(R.id.image_fragment,from_fragment);
        transaction.commit();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        market_name_one = (TextView) findViewById(R.id.market_name_one);
        // The first tab starts selected to match the fragment added in init.
        market_name_one.setSelected(true);
        market_name_second = (TextView) findViewById(R.id.market_name_second);

        initListener();

    }

    private void initListener() {
        back.setOnClickListener(this);
        upload_image.setOnClickListener(this);
        market_name_one.setOnClickListener(this);
        market_name_second.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.market_name_one://个人
                if (fragment_index != 1) {
                    market_name_one.setSelected(true);
                    market_name_second.setSelected(false);
                    if (personImageFragment == null) {
                        personImageFragment = new PersonImageFragment();
                    }
                    switchFragment(from_fragment, personImageFragment);
                    // from_fragment must follow the switch so the next switch hides this fragment.
                    from_fragment = personImageFragment;
                    fragment_index = 1;
                }
                break;
            case R.id.market_name_second://全部
                if (fragment_index != 2) {
                    market_name_second.setSelected(true);
                    market_name_one.setSelected(false);
                    if (allLibraryFragment == null) {
                        allLibraryFragment = new AllLibraryFragment();
                    }
                    switchFragment(from_fragment, allLibraryFragment);
                    from_fragment = allLibraryFragment;
                    fragment_index = 2;
                }
                break;
            case R.id.upload_image:
                startActivity(this, UploadImageActivity.class);
                break;
        }

    }

    /**
     * Does nothing if either fragment is null. For example, the first tap on the second tab adds
     * allLibraryFragment; later taps only hide and show, so each fragment's state survives
     * switching.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (from != null && to != null) {

            transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                // commitAllowingStateLoss lets the switch commit even after the activity's state
                // has been saved, though such a change may then be lost on restore.
                transaction.hide(from).add(R.id.image_fragment, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //加载fragment。
        from_fragment.onActivityResult(0,0,null);
    }
}
