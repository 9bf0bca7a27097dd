package com.mj.payment.pojo;

import java.io.Serializable;

/**
 * 价格条目里的 setprice 对象 (SetPriceApk/SetPriceApkV2 的 setprice 字段); 应用不读它的字段.
 */
public class SetPice implements Serializable {

}
