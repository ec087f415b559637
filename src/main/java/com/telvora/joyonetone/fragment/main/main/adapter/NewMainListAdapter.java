/*
 * Binds home-feed posts to rows, and a date header appears only where a post's day differs from
 * the row above. Posts whose type string is "0" use the little-image layout, and the others use
 * the one-item layout, which also gets a quarter-screen picture and the first category name. Each
 * bind fills in the title, counters and description, and row taps go to the supplied listener with
 * the row position.
 */
package com.telvora.joyonetone.fragment.main.main.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.fragment.main.main.model.MainHomeRoot;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;

import java.util.List;

public class NewMainListAdapter extends RecyclerView.Adapter<NewMainListAdapter.NewMainListHolder> {
    int width;
    private List<MainHomeRoot.MainHomeData.MainHomePostList> postlists;
    private OnRecycleItemClickListener listener;
    private LinearLayout.LayoutParams params;

    public NewMainListAdapter(List<MainHomeRoot.MainHomeData.MainHomePostList> postlists,
                              OnRecycleItemClickListener listener) {
        this.postlists = postlists;
        this.listener = listener;
        // The picture side for view type 0 rows is a quarter of the screen width, so 1080 px gives
        // 270 px squares; this one LayoutParams object is shared by all those rows.
        width = AllUtils.getDisplayMetrics();
        params = new LinearLayout.LayoutParams(width * 1 / 4, width * 1 / 4);
        params.setMargins(25, 18, 20, 20);
    }

    @Override
    public NewMainListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_invitation_one_item_little,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_invitation_little_iv_item,
                    parent, false);
        }
        return new NewMainListHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Type "0" maps to view type 1, and every other type, including null, maps to view type 0.
        return "0".equals(postlists.get(position).getType()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(NewMainListHolder holder, int position) {
        MainHomeRoot.MainHomeData.MainHomePostList postlist = postlists.get(position);
        String c_time = postlist.getDay();
        // The first row shows its header whenever it has a day. Later rows show it only if the day
        // is non-null and differs from the previous row's, so days A, A, B give headers on rows 0
        // and 2.
        if (position == 0) {
            if (c_time == null) {
                holder.c_time.setVisibility(View.GONE);
            } else {
                holder.c_time.setVisibility(View.VISIBLE);
            }
        } else {
            MainHomeRoot.MainHomeData.MainHomePostList postlist_pre = postlists.get(position - 1);

            String pre_time = postlist_pre.getDay();
            if (c_time != null) {
                if (c_time.equals(pre_time)) {
                    holder.c_time.setVisibility(View.GONE);
                } else {
                    holder.c_time.setVisibility(View.VISIBLE);
                }
            } else {
                holder.c_time.setVisibility(View.GONE);
            }
        }
        // The text is set on every bind, so a reused holder does not keep an older day.
        holder.c_time.setText(c_time);
        setTop(holder, postlist, position);
    }

    private void setTop(NewMainListHolder holder, final MainHomeRoot.MainHomeData.MainHomePostList postlist, int position) {
        // The image string is parsed into a Uri and handed to setImageURI.
        Uri uri = Uri.parse(postlist.getImg());
        holder.content_pic.setImageURI(uri);
        // Only view type 0 rows resize the picture and show a category, which these rows need to
        // be non-null; the first comma-separated name is used, so "a,b" shows "a".
        if (getItemViewType(position) != 1) {
            holder.content_pic.setLayoutParams(params);
            String f_categoryname = postlist.getF_categoryname();
            if (f_categoryname.contains(",")) {
                holder.invitation_title.setText(f_categoryname.split(",")[0]);
            } else {
                holder.invitation_title.setText(postlist.getF_categoryname());
            }
        }
        // An empty title falls back to the description, which also fills the content view.
        if (!TextUtils.isEmpty(postlist.getTitle())) {
            holder.title.setText(postlist.getTitle());
        } else {
            holder.title.setText(postlist.getDescription());
        }
        String liuLan_size = postlist.getViews();

        // View counts above 10000 are shown as whole units of ten thousand using integer division:
        // 25000 becomes "2万", while exactly 10000 stays as it is. getViews must hold a number.
        if (Integer.valueOf(liuLan_size) > 10000) {
            liuLan_size = String.valueOf(Integer.valueOf(liuLan_size) / 10000) + "万";
        }
        holder.liuLan_size.setText(liuLan_size);
        holder.collection_size.setText(String.valueOf(postlist.getLove()));
        holder.chat_size.setText(String.valueOf(postlist.getComment_num()));
        holder.content.setText(postlist.getDescription());

        // The click reports the position passed to this bind.
        holder.total_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return postlists.size();
    }

    public class NewMainListHolder extends RecyclerView.ViewHolder {
        private ImageView content_pic;
        private TextView title;
        private TextView c_time;
        private TextView invitation_title;
        private TextView content;
        private TextView liuLan_size;
        private TextView collection_size;
        private TextView chat_size;
        private LinearLayout total_liner;


        public NewMainListHolder(View itemView) {
            super(itemView);
            content_pic = (ImageView) itemView.findViewById(R.id.content_pic);
            title = (TextView) itemView.findViewById(R.id.title);
            c_time = (TextView) itemView.findViewById(R.id.c_time);
            invitation_title = (TextView) itemView.findViewById(R.id.invitation_title);
            content = (TextView) itemView.findViewById(R.id.content);
            liuLan_size = (TextView) itemView.findViewById(R.id.liuLan_size);
            collection_size = (TextView) itemView.findViewById(R.id.collection_size);
            chat_size = (TextView) itemView.findViewById(R.id.chat_size);
            total_liner = (LinearLayout) itemView.findViewById(R.id.total_liner);

        }
    }
}
