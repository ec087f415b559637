/*
 * Mutable record for one item, holding thirty-nine String fields with plain getters and setters
 * and no logic between them. Implementing Serializable lets an instance pass through Java
 * serialization, and String fields need no extra work for that. No field has a default value, so
 * any field left unset reads back as null.
 */
package com.telvora.joyonetone.bean.marcketseldetail;

import java.io.Serializable;

public class Lists implements Serializable{

	/**
	 * The gift field is a single String, separate from the gift_* fields further down; the class
	 * never derives one from the others or checks them against each other.
	 */
	private String gift;
	private String shop_logo;
	private String inner_coding;
	/**
	 * id, category_id and pid are all Strings, so comparing them with equals compares text: "07"
	 * and "7" are different values here.
	 */
	private String id;
	private String category_id;
	private String pid;
	private String small_category;
	private String name;
	private String standard;
	private String titlepic;
	private String pic;
	/**
	 * start_time, end_time and ctime are kept as raw text; the class parses none of them, so
	 * ordering or range checks must convert them first.
	 */
	private String start_time;
	private String end_time;
	private String local;
	private String shop_id;
	private String info;
	private String activity;
	private String crowd;
	/**
	 * f_price, o_price, save and d_prices are independent Strings; nothing here computes one from
	 * another, so changing one price leaves the others exactly as they were.
	 */
	private String f_price;
	private String o_price;
	private String save;
	private String one_shop;
	private String d_prices;
	private String item;
	private String address_id;
	/**
	 * The gift_category_id through gift_price fields are set one by one; setting one of them
	 * leaves the rest unchanged and does not touch the gift field above.
	 */
	private String gift_category_id;
	private String gift_type;
	private String gift_name;
	private String gift_pic;
	private String gift_standard;
	private String gift_price;
	private String userid;
	private String author;
	private String ctime;
	private String status;
	private String flag;
	/**
	 * shop_id and shop_name are set independently of select_shop_id and select_shop_name below;
	 * nothing keeps the two pairs in step, so they can name different shops.
	 */
	private String shop_name;
	
	
	/**购买商品选择的门店ID*/
	private String select_shop_id;
	
	/**购买商品选择的门店name*/
	private String select_shop_name;
	
	
	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}
	
	
	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
	
	public String getInner_coding() {
		return inner_coding;
	}

	public void setInner_coding(String inner_coding) {
		this.inner_coding = inner_coding;
	}

	/**
	 * Stores whatever text is passed, including null or an empty string; no setter in this class
	 * trims or validates its input.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	public void setSmall_category(String small_category) {
		this.small_category = small_category;
	}

	public String getSmall_category() {
		return small_category;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getStandard() {
		return standard;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getLocal() {
		return local;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItem() {
		return item;
	}

	public void setCrowd(String crowd) {
		this.crowd = crowd;
	}

	public String getCrowd() {
		return crowd;
	}

	public void setF_price(String f_price) {
		this.f_price = f_price;
	}

	public String getF_price() {
		return f_price;
	}

	public void setO_price(String o_price) {
		this.o_price = o_price;
	}

	public String getO_price() {
		return o_price;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getSave() {
		return save;
	}

	public void setOne_shop(String one_shop) {
		this.one_shop = one_shop;
	}

	public String getOne_shop() {
		return one_shop;
	}

	public void setD_prices(String d_prices) {
		this.d_prices = d_prices;
	}

	public String getD_prices() {
		return d_prices;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setGift_category_id(String gift_category_id) {
		this.gift_category_id = gift_category_id;
	}

	public String getGift_category_id() {
		return gift_category_id;
	}

	public void setGift_type(String gift_type) {
		this.gift_type = gift_type;
	}

	public String getGift_type() {
		return gift_type;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_pic(String gift_pic) {
		this.gift_pic = gift_pic;
	}

	public String getGift_pic() {
		return gift_pic;
	}

	public void setGift_standard(String gift_standard) {
		this.gift_standard = gift_standard;
	}

	public String getGift_standard() {
		return gift_standard;
	}

	public void setGift_price(String gift_price) {
		this.gift_price = gift_price;
	}

	public String getGift_price() {
		return gift_price;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getSelect_shop_id() {
		return select_shop_id;
	}

	/**
	 * Stores the value as given, with no check against shop_id, so a null or empty id is accepted.
	 */
	public void setSelect_shop_id(String select_shop_id) {
		this.select_shop_id = select_shop_id;
	}

	public String getSelect_shop_name() {
		return select_shop_name;
	}

	/**
	 * Stores the name without comparing it to select_shop_id, so the selected id and name can get
	 * out of step if only one is set.
	 */
	public void setSelect_shop_name(String select_shop_name) {
		this.select_shop_name = select_shop_name;
	}
	
	
	
	

}
