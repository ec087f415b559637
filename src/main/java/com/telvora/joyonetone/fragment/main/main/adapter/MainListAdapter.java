/*
 * Binds a list of posts to feed rows. A post with exactly one image gets a single-picture layout,
 * and any other post gets a multi-picture layout. onBindViewHolder fills in the author, time,
 * description and counters, then sets up the images for the chosen layout and fills up to five
 * category tags from a comma-separated string. Taps on a row or its attention view go to the
 * supplied OnRecycleItemClickListener with the row position. A tap on the like count sends a
 * request through BaseNetDataBiz with this adapter as the listener, and the tapped counter view is
 * kept in a field until onResponse updates it.
 */
package com.telvora.joyonetone.fragment.main.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.upload.InvitationDetailActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.model.MainListRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.CircleImageView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.MainListHolder> implements BaseNetDataBiz.RequestListener {
    private List<MainListRoot.Data.Postlist> postlists;
    private BaseActivity activity;
    private OnRecycleItemClickListener listener;
    /**
     * Holds the post being bound only while onBindViewHolder runs, and is cleared at the end of
     * each bind.
     */
    private MainListRoot.Data.Postlist postlist_item;
    /**
     * One LayoutParams instance built in the constructor and given to the avatar of every holder
     * created, so all avatars share the same size and margins.
     */
    private LinearLayout.LayoutParams params;
    public int flag = -1;
    /**
     * When true, each bound row shows its attention view; when false, the view is hidden.
     */
    private boolean Visibility_del;
    /**
     * Counter view of the last tapped like count; onResponse reads it to show the new total, so it
     * is set before the request is sent.
     */
    private TextView zan_tv;

    /**
     * Fixed request values for the like call; zanInterface sends them together with the user id
     * and post id, and ZAN_TAG labels the request.
     */
    private final String APP_ZAN = "cas";
    private final String CLASS_ZAN = "addagree";
    private final String SIGN_ZAN = "YOUR_SIGN_KEY";
    private final String ZAN_TAG = "ZAN_INTERFACE";

    public MainListAdapter(List<MainListRoot.Data.Postlist> postlists, BaseActivity activity, OnRecycleItemClickListener listener) {
        this.postlists = postlists;
        this.activity = activity;
        this.listener = listener;
        // The avatar side is the screen width divided by 9.3 and truncated: a 1080 px wide screen
        // gives 116 px squares, with 20 px margins on every side.
        int width = AllUtils.getDisplayMetrics();
        params=new LinearLayout.LayoutParams((int)(width/9.3),(int)(width/9.3));
        params.setMargins(20,20,20,20);
    }

    public void setVisibility_del(boolean Visibility_del) {
        this.Visibility_del = Visibility_del;
        // Rebinds every row so each attention view matches the new flag.
        notifyDataSetChanged();
    }

    @Override
    public MainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {//单个图片的item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_inner_one_pic_item, parent, false);
        } else {//默认视频item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_inner_item, parent, false);
        }
        return new MainListHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A post with exactly one image gets view type 0; zero, two or more images give type 1.
        // getImg() must be non-null for every post.
        return postlists.get(position).getImg().size() == 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(MainListHolder holder, int position) {
        postlist_item = postlists.get(position);
        // The post title goes into author_detail, while initView puts the description into the
        // title view.
        holder.author_detail.setText(postlist_item.getTitle());
        initView(holder, postlist_item);
        // video_rel is hidden first because holders are reused; setSingleImage shows it again only
        // for video posts.
        if (getItemViewType(position) == 0) {
            if(holder.video_rel.getVisibility()==View.VISIBLE){
                holder.video_rel.setVisibility(View.GONE);
            }
            setSingleImage(holder, postlist_item);
        } else {
            //设置多个图片
            setMultiImage(postlist_item.getImg(), holder);
        }
        if (Visibility_del) {
            if (holder.attention.getVisibility() == View.GONE) {
                holder.attention.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.attention.getVisibility() == View.VISIBLE) {
                holder.attention.setVisibility(View.GONE);
            }
        }
        String category_name = postlist_item.getF_categoryname();
        // An empty or null category string hides every tag.
        if (!TextUtils.isEmpty(category_name)) {
            setCategoryName(category_name.split(","), holder.tv_name);
        } else {
            showVisibility(0, holder.tv_name);
        }
        // Listeners are reattached on every bind so a reused holder reports its current position.
        setListener(holder, position);
        postlist_item=null;
    }

    /**
     * Makes all tag views visible, hides those past the number of names, then fills in text and
     * clicks; with the holder's five views, "a,b" shows two tags and hides three.
     */
    private void setCategoryName(String[] names, TextView[] tv_name) {
        setVisibility(tv_name);
        showVisibility(names.length, tv_name);
        setTextView(tv_name, names);
    }

    /**
     * Hides tag slots from index count up to 4, which assumes the array has five entries; a count
     * of five or more hides nothing.
     */
    public void showVisibility(int count, TextView[] tv_name) {
        for (int i = count; i < 5; i++) {
            tv_name[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills at most tv_name.length tags, prefixing each with "# "; extra names are dropped, so
     * seven names fill five slots. Each tag click broadcasts an intent whose label_fragment extra
     * is that tag's name, sent from the tag view's context.
     */
    public void setTextView(TextView[] tv_name, final String[] names) {


        if (names.length > tv_name.length) {
            for (int i = 0; i < tv_name.length; i++) {
                tv_name[i].setText("# " + names[i]);
                final int finalI = i;
                tv_name[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
                        intent.putExtra("label_fragment", names[finalI]);
                        tv_name[finalI].getContext().sendBroadcast(intent);
                    }
                });
            }
        } else {
            for (int i = 0; i < names.length; i++) {
                tv_name[i].setText("# " + names[i]);
                final int finalI = i;
                tv_name[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE");
                        intent.putExtra("label_fragment", names[finalI]);
                        tv_name[finalI].getContext().sendBroadcast(intent);
                    }
                });

            }
        }
    }

    /**
     * Only views left INVISIBLE by an earlier bind are switched back to VISIBLE; GONE views stay
     * as they are.
     */
    public void setVisibility(TextView[] tv_name) {
        for (TextView tv_ca : tv_name) {
            if (tv_ca.getVisibility() == View.INVISIBLE) {
                tv_ca.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Two or three images show the picture strip, and with two images the third slot is made
     * INVISIBLE so its space remains; an empty list hides the strip. With four or more images, the
     * views keep whatever the previous bind set.
     */
    private void setMultiImage(List<String> img, MainListHolder holder) {
        if (img.size() == 0) {
            if (holder.total_pic.getVisibility() == View.VISIBLE) {
                holder.total_pic.setVisibility(View.GONE);
            }
        } else if (img.size() == 2) {
            if (holder.total_pic.getVisibility() == View.GONE) {
                holder.total_pic.setVisibility(View.VISIBLE);
            }
            if (holder.third_logo.getVisibility() == View.VISIBLE) {
                holder.third_logo.setVisibility(View.INVISIBLE);
            }
            setImage(holder.first_logo, img.get(0));
            setImage(holder.second_logo, img.get(1));
        } else if (img.size() == 3) {
            if (holder.total_pic.getVisibility() == View.GONE) {
                holder.total_pic.setVisibility(View.VISIBLE);
            }
            if (holder.third_logo.getVisibility() == View.INVISIBLE) {
                holder.third_logo.setVisibility(View.VISIBLE);
            }
            setImage(holder.first_logo, img.get(0));
            setImage(holder.second_logo, img.get(1));
            setImage(holder.third_logo, img.get(2));
        }
    }

    /**
     * A null URL leaves the view unchanged. URLs ending in "gif" load as animated GIFs with the
     * source data cached on disk, and others load as still images. Both are cropped to fill the
     * view and show ic_no_pic while loading or on error.
     */
    public void setImage(ImageView iv, String url) {
        if (url != null) {
            if (url.endsWith("gif")) {
                Glide.with(iv.getContext()).load(url).asGif().centerCrop().diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(iv);
            } else {
                Glide.with(iv.getContext()).load(url).centerCrop().placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(iv);
            }

        }
    }

    /**
     * The row body and the attention view report the same position; the listener can tell them
     * apart by the "attention" tag set in the holder.
     */
    private void setListener(MainListHolder holder, final int position) {
        holder.total_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });


    }

    private void initView(final MainListHolder holder, final MainListRoot.Data.Postlist postlist) {
        holder.author_name.setText(postlist.getUsername());
        // Drops the first five and last three characters of the creation time, so a "YYYY-MM-DD
        // hh:mm:ss" value shows as "MM-DD hh:mm"; a string shorter than eight characters throws.
        holder.create_time.setText(postlist.getCtime().substring(5, postlist.getCtime().length() - 3));
        holder.title.setMaxLines(5);
        // An empty description hides the text view; otherwise it is shown with up to five lines.
        if (TextUtils.isEmpty(postlist.getDescription())) {
            if (holder.title.getVisibility() == View.VISIBLE) {
                holder.title.setVisibility(View.GONE);
            }
        } else {
            if (holder.title.getVisibility() == View.GONE) {
                holder.title.setVisibility(View.VISIBLE);
            }
            holder.title.setText(postlist.getDescription());
        }
        holder.liuLan_size.setText(String.valueOf(postlist.getViews()));
        holder.collection_size.setText(String.valueOf(postlist.getLove()));
        holder.collection_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers which counter to update before the request starts, since the response
                // callback has no reference to the row.
                zan_tv = holder.collection_size;
                zanClick(postlist.getId());
            }
        });
        holder.chat_size.setText(String.valueOf(postlist.getComment_num()));
        holder.chat_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post detail with up_keyboard set to "yes", passing keys and values as
                // parallel arrays.
                activity.startActivity(activity, InvitationDetailActivity.class,
                        new String[]{"post_id", "up_keyboard"}, new String[]{postlist.getId(), "yes"});
            }
        });

        // Posts without an avatar URL get the default header picture; the others load through
        // Universal Image Loader with disk caching.
        if (TextUtils.isEmpty(postlist.getAvatar())) {
            holder.author_pic.setImageResource(R.mipmap.iv_header_default);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(postlist.getAvatar(), holder.author_pic, options);
        }
    }

    public void zanClick(String post_id) {
        // An empty TApplication.user_id counts as logged out, so the login screen opens instead of
        // a like being sent.
        if (TextUtils.isEmpty(TApplication.user_id)) {
            activity.startActivity(activity, LoginActivity.class);
        } else {
            zanInterface(post_id);
        }
    }

    private void zanInterface(String post_id) {
        BaseNetDataBiz biz = new BaseNetDataBiz(this);
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys = new String[]{"app", "class", "sign", "userid", "to_id", "to_type", "type"};
        String[] values = new String[]{APP_ZAN, CLASS_ZAN, SIGN_ZAN, TApplication.user_id, post_id, "post", "agree"};
        biz.getMainThread(keys, values, ZAN_TAG);
    }

    private void setSingleImage(MainListHolder holder, MainListRoot.Data.Postlist postlist) {
        // Type 0 is a still picture; any other type shows the first image as a video thumbnail
        // inside video_rel.
        if (postlist.getType() == 0) {
            //图片
            holder.simple_view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 20, 0, 20);
            holder.simple_view.setLayoutParams(params);
            // Caps the picture height at half the screen width and its width at two thirds: on a
            // 1080 px screen, 540 high by 720 wide.
            int width = AllUtils.getDisplayMetrics();
            holder.simple_view.setMaxHeight(width / 2);
            holder.simple_view.setMaxWidth(width * 2 / 3);
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(postlist.getImg().get(0), holder.simple_view, options);
        } else {
            //视频
            Glide.with(holder.video_pic.getContext()).load(postlist.getImg().get(0)).centerCrop().placeholder(R.mipmap.ic_loading_little).error
                    (R.mipmap.ic_loading_little).into(holder.video_pic);
            holder.simple_view.setVisibility(View.GONE);
            holder.video_rel.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return postlists.size();
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Status 0 means the like was stored: the last tapped counter's text is parsed and
            // raised by one, so "12" becomes "13". Any other status shows the already-liked toast
            // and leaves the count as it is. Unparseable JSON is only logged.
            int status = jsonObject.getInt("status");
            if (status == 0) {
                activity.showToast("点赞成功,好大一个鸡冻啊！");
                zan_tv.setText(String.valueOf(Integer.valueOf(zan_tv.getText().toString()) + 1));
            } else {
                activity.showToast("大爱啊,您已点过赞了,可以进入详情收藏我还有留言哦~~！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }


    /**
     * Inner class, so the constructor can give author_pic the adapter's shared params. author_pic
     * and attention are used as soon as they are found, so both layouts must include them.
     */
    public class MainListHolder extends RecyclerView.ViewHolder {
        private CircleImageView author_pic;
        private TextView author_name;
        private TextView category_name_first;
        private TextView category_name_second;
        private TextView category_name_third;
        private TextView category_name_four;
        private TextView category_name_five;
        private TextView attention;
        private TextView create_time;
        private TextView title;
        private TextView liuLan_size;
        private TextView collection_size;
        private TextView chat_size;
        private TextView author_detail;
        private RecyclerView category_recycle;
        private LinearLayout label_liner;
        private ImageView simple_view;
        private ImageView video_pic;

        private LinearLayout total_liner;
        private ImageView third_logo;
        private ImageView second_logo;
        private ImageView first_logo;
        private RelativeLayout video_rel;
        private View total_pic;
        private View liner_third;
        /**
         * Tag slots in display order; the binding methods index it from 0 to 4.
         */
        private TextView[] tv_name = new TextView[5];

        public MainListHolder(View itemView) {
            super(itemView);
            total_liner = (LinearLayout) itemView.findViewById(R.id.total_liner);
            author_pic = (CircleImageView) itemView.findViewById(R.id.author_pic);
            author_pic.setLayoutParams(params);
            author_name = (TextView) itemView.findViewById(R.id.author_name);

            category_name_first = (TextView) itemView.findViewById(R.id.category_name_first);
            tv_name[0] = category_name_first;
            category_name_second = (TextView) itemView.findViewById(R.id.category_name_second);
            tv_name[1] = category_name_second;
            category_name_third = (TextView) itemView.findViewById(R.id.category_name_third);
            tv_name[2] = category_name_third;
            category_name_four = (TextView) itemView.findViewById(R.id.category_name_four);
            tv_name[3] = category_name_four;
            category_name_five = (TextView) itemView.findViewById(R.id.category_name_five);
            tv_name[4] = category_name_five;

            attention = (TextView) itemView.findViewById(R.id.attention);
            attention.setTag("attention");
            create_time = (TextView) itemView.findViewById(R.id.create_time);
            title = (TextView) itemView.findViewById(R.id.title);
            liuLan_size = (TextView) itemView.findViewById(R.id.liuLan_size);
            collection_size = (TextView) itemView.findViewById(R.id.collection_size);
            chat_size = (TextView) itemView.findViewById(R.id.chat_size);
            author_detail = (TextView) itemView.findViewById(R.id.author_detail);
            category_recycle = (RecyclerView) itemView.findViewById(R.id.category_recycle);
            label_liner = (LinearLayout) itemView.findViewById(R.id.label_liner);
            simple_view = (ImageView) itemView.findViewById(R.id.simple_view);
            video_pic = (ImageView) itemView.findViewById(R.id.video_pic);
            third_logo = (ImageView) itemView.findViewById(R.id.third_logo);
            second_logo = (ImageView) itemView.findViewById(R.id.second_logo);
            first_logo = (ImageView) itemView.findViewById(R.id.first_logo);
            video_rel = (RelativeLayout) itemView.findViewById(R.id.video_rel);
            total_pic = itemView.findViewById(R.id.total_pic);
        }
    }
}
