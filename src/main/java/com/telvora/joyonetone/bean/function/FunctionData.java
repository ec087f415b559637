/*
 * Carries one function entry as thirteen string fields, each behind a plain getter and setter
 * pair. Nothing is parsed or checked, so numeric-looking and time-looking values such as
 * sort_order and ctime keep whatever text is set. Any ordering, date handling or link opening
 * happens outside this class.
 */
package com.telvora.joyonetone.bean.function;

public class FunctionData {
	private String id; // 类别ID
	private String group_id;// 组id
	private String group_name;// 组名称
	private String title;// 标题
	private String body;// HTML文本
	/**
	 * Held as text, so String comparison orders values by character, putting "10" before "9"
	 * unless they are converted to numbers first.
	 */
	private String sort_order;// 排序
	private String memo;// 描述
	private String file_path;// 封面图片
	private String url;// 链接地址
	private String folder;
	/**
	 * No default is assigned here: the field is null until setPage_folder is called, so the
	 * default the existing comment names is not applied by this class.
	 */
	private String page_folder;// 默认“_self”； 网页打方式，仅num_iid、分享和单页面有效；_self：当前窗口，_blank:新窗口
	/**
	 * A string rather than a boolean, stored as given without being interpreted.
	 */
	private String if_share;
	private String ctime;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return folder;
	}

	public void setPage_folder(String page_folder) {
		this.page_folder = page_folder;
	}

	public String getPage_folder() {
		return page_folder;
	}

	public void setIf_share(String if_share) {
		this.if_share = if_share;
	}

	public String getIf_share() {
		return if_share;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

}
