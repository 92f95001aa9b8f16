package com.dornevio.customer.pec.bean.selfcheck;

import java.io.Serializable;

/**
 * 推荐产品
 */
public class Product implements Serializable {
	private static final long serialVersionUID = 3358810796284416215L;

	private String mpName; // 名称
	private String bigImagPath; // 图片地址
	private String natureFlavorMeridian; // 性味归经
	private String usageDosage; // 用法用量
	private String storage; // 贮藏
	private String functionsIndications; // 功能主治
	private String productLinks; // 购买链接

	public String getMpName() {
		return mpName;
	}

	public void setMpName(String mpName) {
		this.mpName = mpName;
	}

	public String getBigImagPath() {
		return bigImagPath;
	}

	public void setBigImagPath(String bigImagPath) {
		this.bigImagPath = bigImagPath;
	}

	public String getNatureFlavorMeridian() {
		return natureFlavorMeridian;
	}

	public void setNatureFlavorMeridian(String natureFlavorMeridian) {
		this.natureFlavorMeridian = natureFlavorMeridian;
	}

	public String getUsageDosage() {
		return usageDosage;
	}

	public void setUsageDosage(String usageDosage) {
		this.usageDosage = usageDosage;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public String getFunctionsIndications() {
		return functionsIndications;
	}

	public void setFunctionsIndications(String functionsIndications) {
		this.functionsIndications = functionsIndications;
	}

	public String getProductLinks() {
		return productLinks;
	}

	public void setProductLinks(String productLinks) {
		this.productLinks = productLinks;
	}
}
