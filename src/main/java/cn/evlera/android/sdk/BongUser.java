/*
 * Serializable user profile whose setters return the same instance, so calls chain, e.g. new
 * BongUser().setName(n).setGender(GENDER_MAN).setHeight(176). The bongMac accessors are
 * package-private, so only classes in this package can read or set it.
 */
package cn.evlera.android.sdk;

import cn.evlera.android.sdk.model.BaseModel;

/**
 *
 * 用户数据
 */
public class BongUser extends BaseModel {
	private long id;
	private String name;
	private int gender;
	/**
	 * Birthday is packed into one int as year, month and day digits, in the form shown in the note
	 * beside it.
	 */
	private int birthday;// 19800101
	private double weight;// 70.55
	private int height;// 176
	private String bongMac;
	/**
	 * Gender codes for setGender; a new user keeps 0, which matches neither.
	 */
	public static final int GENDER_MAN = 1;
	public static final int GENDER_WOMAN = 2;

	public long getId() {
		return id;
	}

	public BongUser setId(long id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public BongUser setName(String name) {
		this.name = name;
		return this;
	}

	public int getGender() {
		return gender;
	}

	public BongUser setGender(int gender) {
		this.gender = gender;
		return this;
	}

	public int getBirthday() {
		return birthday;
	}

	public BongUser setBirthday(int birthday) {
		this.birthday = birthday;
		return this;
	}

	public double getWeight() {
		return weight;
	}

	public BongUser setWeight(double weight) {
		this.weight = weight;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public BongUser setHeight(int height) {
		this.height = height;
		return this;
	}

	/**
	 * Package-private on purpose of visibility: code outside this package cannot see the MAC.
	 */
	String getBongMac() {
		return bongMac;
	}

	BongUser setBongMac(String bongMac) {
		this.bongMac = bongMac;
		return this;
	}

	@Override
	public String toString() {
		return "BongUser{" +
				"id=" + id +
				", name='" + name + '\'' +
				", gender=" + gender +
				", birthday=" + birthday +
				", weight=" + weight +
				", height=" + height +
				", bongMac='" + bongMac + '\'' +
				'}';
	}
}
