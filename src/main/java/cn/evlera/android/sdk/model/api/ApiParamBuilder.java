/*
 * Contract for objects that produce their own parameter value as text, with buildValue marked by a
 * runtime annotation.
 */
package cn.evlera.android.sdk.model.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ApiParamBuilder {

	/**
	 * RUNTIME retention keeps the marker readable by reflection, and METHOD limits it to methods.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface CustomValueBuilder{}

	@CustomValueBuilder
	CharSequence buildValue();
}
