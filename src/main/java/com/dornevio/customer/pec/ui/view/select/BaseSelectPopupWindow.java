/*
 * Base popup that holds a single SelectResult callback, assigned through setSelectResult and
 * invoked by subclasses with a type code and the chosen value as text.
 */
package com.dornevio.customer.pec.ui.view.select;

import android.content.Context;
import android.widget.PopupWindow;

public class BaseSelectPopupWindow extends PopupWindow
{

	protected SelectResult selectResult;

	public BaseSelectPopupWindow(Context context)
	{
		super(context);
	}

	public void setSelectResult(SelectResult selectResult)
	{
		this.selectResult = selectResult;
	}

	/**
	 * <p>
	 * 详细描述:选择成功后的回调接口
	 * </p>
	 * 
	 */
	public interface SelectResult
	{
		void result(int type, String result);

	}

}
