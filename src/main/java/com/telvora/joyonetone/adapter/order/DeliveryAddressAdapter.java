/*
 * A RecyclerView adapter lists delivery addresses, showing each entry's full name, mobile number
 * and address. Taps on a row's edit and choose views go, with the row position, to the two
 * callbacks given to the constructor. Deletion is handled here: a tap sends a delete request
 * through NewAddressBiz with this adapter as listener and removes the row at once. Because the
 * list is the caller's own object, removals change it for the caller too. The request's outcome
 * only produces a toast on the activity's UI thread.
 */
package com.telvora.joyonetone.adapter.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.biz.NewAddressBiz;
import com.telvora.joyonetone.activities.order.model.AddressList;
import com.telvora.joyonetone.activities.order.model.InsertAddresData;
import com.telvora.joyonetone.activities.order.model.InsertAddressRoot;
import com.telvora.joyonetone.activities.order.model.NewAddressRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressHolder> implements NetRequestListener{

	private List<AddressList> addressLists;

	private OnRecycleItemClickListener listener;

	private BaseActivity activity;

	private EditClickListener clickListener;
	
	public DeliveryAddressAdapter(BaseActivity activity, List<AddressList> addressLists, OnRecycleItemClickListener listener, EditClickListener clickListener) {
		this.addressLists = addressLists;
		this.listener = listener;
		this.activity = activity;
		this.clickListener = clickListener;
	}

	@Override
	public DeliveryAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_item, parent, false);
		return new DeliveryAddressHolder(view);
	}

	@Override
	public void onBindViewHolder(final DeliveryAddressHolder holder, final int position) {
		holder.name.setText(addressLists.get(position).getFullname());
		holder.phone_num.setText(addressLists.get(position).getMobile());
		holder.address.setText(addressLists.get(position).getAddress());

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time; after a delete, the range rebind
				// below refreshes it for later rows.
				clickListener.editClick(position);
			}
		});

		holder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				listener.onItemClick(v, position);
			}
		});
		holder.del_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read before the entry is removed, since afterwards the same index
				// holds the next address; the row is removed locally without waiting for the
				// server's reply.
				delAddress("0",addressLists.get(position).getId());
				addressLists.remove(position);
				notifyItemRemoved(position);
				// rebind the following items so their click listeners get the shifted positions
				notifyItemRangeChanged(position, addressLists.size() - position);
			}
		});
	}

	/**
	 * Builds one request body from the given type, the current user's id from TApplication and a
	 * data list with a single entry that has only the id set. It serializes this with Gson and
	 * sends it via editAddress, so the reply comes back to this adapter's onResponse or onFailure.
	 */
	public void delAddress(String type,String id){
		InsertAddressRoot root = new InsertAddressRoot();
		NewAddressBiz biz = new NewAddressBiz();
		root.setType(type);
		root.setUserid(TApplication.user_id);
		InsertAddresData data = new InsertAddresData();
		data.setId(id);
		List<InsertAddresData> list = new ArrayList<>();
		list.add(data);
		root.setData(list);
		Gson gson = new Gson();
		String info = gson.toJson(root);
		biz.editAddress(info,this);
	}

	@Override
	public int getItemCount() {
		return addressLists.size();
	}

	public class DeliveryAddressHolder extends RecyclerView.ViewHolder {

		private TextView name, phone_num, address;

		private TextView edit;

		private View choose;

		private View line_tip;

		private TextView del_tv;

		public DeliveryAddressHolder(View itemView) {
			super(itemView);

			name = (TextView)itemView.findViewById(R.id.name);
			phone_num = (TextView)itemView.findViewById(R.id.phone_num);
			address = (TextView)itemView.findViewById(R.id.address);
			edit = (TextView)itemView.findViewById(R.id.edit);
			del_tv = (TextView)itemView.findViewById(R.id.del_tv);
			choose = itemView.findViewById(R.id.choose);
			line_tip = itemView.findViewById(R.id.line_tip);
		}

	}

	public interface EditClickListener {
		public void editClick(int position);
	}
//接口回调

	@Override
	public void onResponse(Response response) {
		// Only a successful HTTP response is parsed: a status of 0 in the body shows the success
		// toast and any other status shows the error toast. Nothing is shown for an unsuccessful
		// response or if reading or parsing throws.
		if (response.isSuccessful()){
			try{
			String result = response.body().string();
			Gson gson = new Gson();
			NewAddressRoot root = gson.fromJson(result,NewAddressRoot.class);
			if (root.getStatus()==0){
				// Posted through runOnUiThread so the toast is shown on the main thread whichever
				// thread calls onResponse.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showToast("操作成功");
					}
				});
			}else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showToast("操作异常");
					}
				});
			}
			}catch (Exception e){}
		}
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// A failed request shows the error toast; the row removed on tap is not put back.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showToast("操作异常");
			}
		});
	}
}
