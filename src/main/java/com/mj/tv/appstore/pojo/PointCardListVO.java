/*
 * Holds one redemption card of a list: its code, state, privilege and the prize it gives, with a
 * get and set pair for each field.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 
 * @Description 当贝活动兑换卡（点卡）信息
 */
public class PointCardListVO implements Serializable {

	/**
	 * A fixed value keeps serialized cards readable when fields change; changing it makes cards
	 * serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/** 兑换码 **/
	private String card;
	/** 卡状态 **/
	private Integer state;
	/** 会员特权 **/
	private String privilege;
	/** 奖品类型：1 跳转支付，2 填写手机号码领取 **/
	private Integer prize_type;
	/** 奖品名称 **/
	private String prize_name;
	/** 奖品图片 **/
	private String prize_pic;

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	/**
	 * Only 1 and 2 are defined; a null or any other value matches neither prize flow.
	 */
	public Integer getPrize_type() {
		return prize_type;
	}

	public void setPrize_type(Integer prize_type) {
		this.prize_type = prize_type;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public String getPrize_pic() {
		return prize_pic;
	}

	public void setPrize_pic(String prize_pic) {
		this.prize_pic = prize_pic;
	}
}
