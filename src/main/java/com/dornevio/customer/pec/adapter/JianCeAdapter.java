/*
 * Builds the rows of a reorderable list of health readings, where each row is keyed by a string
 * such as "blood" or "sleep" and every row draws its values from the first record of the list it
 * was given. Rows exist only after filtData fills the row order and the ticked set, from a JSON
 * map kept in shared preferences or from six defaults. drop and the row checkboxes then change
 * that order and set, and saveOrder writes them back under the same preference key. Clicking a row
 * outside edit mode opens the screen for that reading, and the handler refreshes the step count
 * shown in the sport row.
 */
package com.dornevio.customer.pec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Jiance;
import com.dornevio.customer.pec.ui.activity.bg.BGActivity;
import com.dornevio.customer.pec.ui.activity.bmi.BMIActivity;
import com.dornevio.customer.pec.ui.activity.bp.BPActivity;
import com.dornevio.customer.pec.ui.activity.exercise.ExerciseActivity;
import com.dornevio.customer.pec.ui.activity.sleep.SleepActivity;
import com.dornevio.customer.pec.ui.activity.spo.SPOActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.pedometer.StepDataUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("SimpleDateFormat")
public class JianCeAdapter extends BaseAdapter {
	private List<Jiance> jiances;
	/**
	 * Row keys in display order; getCount, getItem and getView all index into it, so the list is
	 * empty until filtData runs.
	 */
	private List<String> orders = new ArrayList<String>();
	private Context context;
	private boolean isEdit;// 管理状态
	private Thread mThread;
	/**
	 * Value view of the most recently drawn sport row, handed out by getTv_step; null until that
	 * row has been drawn.
	 */
	private TextView tv_step;
	/**
	 * Row keys whose checkbox is ticked; saveOrder stores these as "1" and every other row as "0".
	 */
	HashSet<String> selected = new HashSet<String>();//数据过滤器，选中的

	private int steps;
	private String userId;
	public JianCeAdapter(Context context, List<Jiance> jiances) {
		this.context = context;
		this.jiances = jiances;
		// The "mydevices" setting defaults to 1, and only then is the first record seeded with the
		// stored step count for the saved user and the current time as its pedometer time. The
		// list must be non-empty, since index 0 is written.
		int deviceid = SettingUtils.getSharedPreferences(context,
				"mydevices", 1);
		if(deviceid == 1){
			userId = SettingUtils.getSharedPreferences(context, "userId", "");
			steps = StepDataUtils.getSteps(context, userId);
			jiances.get(0).setSteps(steps+"");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date(System.currentTimeMillis()));
			jiances.get(0).setPedometerDate(time);
			
		}
	}
	public TextView getTv_step() {
		return tv_step;
	}
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row key string, not a record.
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws every row so the checkbox, drag handle and arrow switch together.
	 */
	public void setEditMode(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row reads the same first record; the key at this position decides which of its
		// fields are shown.
		final Jiance item = jiances.get(0);
		final String itemOrder = orders.get(position);
		// A new row is inflated on every call instead of reusing convertView, so colors,
		// visibility and checked state from an earlier row never carry over.
		convertView = View.inflate(context, R.layout.jiance_item, null);
		ViewHolder holder = new ViewHolder();
		// Only the last row has the background of its outer layout cleared.
		if (position == getCount() - 1) {
			holder.ll_jiance = (LinearLayout) convertView
					.findViewById(R.id.ll_jiance);
			holder.ll_jiance.setBackgroundDrawable(null);
		}
		holder.rl_middle = (RelativeLayout) convertView
				.findViewById(R.id.rl_middle);
		holder.iv_jiance = (ImageView) convertView.findViewById(R.id.iv_jiance);
		holder.drag_handle = (ImageView) convertView
				.findViewById(R.id.drag_handle);
		holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
		holder.empty = convertView.findViewById(R.id.empty);
		holder.tv_jiance_name = (TextView) convertView.findViewById(R.id.tv_jiance_name);
		holder.tv_jiance_2 = (TextView) convertView.findViewById(R.id.tv_jiance_2);
		holder.tv_jiance_time = (TextView) convertView.findViewById(R.id.tv_jiance_time);
		holder.tv_jiance_1 = (TextView) convertView.findViewById(R.id.tv_jiance_1);
		holder.tv_jiance_3 = (TextView) convertView.findViewById(R.id.tv_jiance_3);
		holder.tv_jiance_4 = (TextView) convertView.findViewById(R.id.tv_jiance_4);
		holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		holder.rl_jiance = (LinearLayout) convertView.findViewById(R.id.rl_jiance);
		holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
		// 如果是编辑模式
		if (isEdit) {
			// Edit mode shows the checkbox and drag handle, hides the arrow and sets no click
			// listener, so tapping a row opens nothing.
			holder.rl_jiance.setFocusable(false);
			LogUtil.i("Max", "编辑");
			holder.cb.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
		} else {// 如果不是编辑模式
			holder.rl_jiance.setFocusable(true);
			holder.rl_jiance.setOnClickListener(new ItemClick(position));
			LogUtil.i("Max", "不编辑");
			holder.cb.setVisibility(View.GONE);
			holder.drag_handle.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
		}
		// The box is ticked before its listener is attached, so restoring the state does not pass
		// through onCheckedChanged.
		if(selected.contains(itemOrder)){
			holder.cb.setChecked(true);
		}
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					selected.add(itemOrder);
				}else{
					selected.remove(itemOrder);
				}
			}
		});
		

		convertView.setTag(holder);

		if ("blood".equals(itemOrder)) {
			String htmlString = "";
			// Systolic and diastolic each get the "#FF0000" font when their alarm flag is exactly
			// "yes" and the "#2cab71" font otherwise, while the slash always uses "#2cab71"; the
			// four branches cover both flags, systolic only, diastolic only and neither.
			if ("yes".equals(item.getDiastolicIsAlarm())
					&& "yes".equals(item.getSystolicIsAlarm())) {
				LogUtil.d("htmlString-----111");
				htmlString = "<font color=\"#FF0000\">"
						+ item.getSystolic()
						+ "</font><font color=\"#2cab71\">"
						+ "/"
						+ "</font><font color=\"#FF0000\">"
						+ item.getDiastolic() + "</font>";
			} else if ("yes".equals(item.getSystolicIsAlarm())) {
				LogUtil.d("htmlString-----221");
				htmlString = "<font color=\"#FF0000\">"
						+ item.getSystolic()
						+ "</font><font color=\"#2cab71\">"
						+ "/"
						+ "</font><font color=\"#2cab71\">"
						+ item.getDiastolic() + "</font>";
			} else if ("yes".equals(item.getDiastolicIsAlarm())) {
				LogUtil.d("htmlString-----331");
				htmlString = "<font color=\"#2cab71\">"
						+ item.getSystolic()
						+ "</font><font color=\"#2cab71\">"
						+ "/"
						+ "</font><font color=\"#FF0000\">"
						+ item.getDiastolic() + "</font>";
			} else {
				LogUtil.d("htmlString-----441");
				htmlString = "<font color=\"#2cab71\">"
						+ item.getSystolic()
						+ "</font><font color=\"#2cab71\">"
						+ "/"
						+ "</font><font color=\"#2cab71\">"
						+ item.getDiastolic() + "</font>";
			}

			holder.iv_jiance.setImageResource(R.drawable.bp_normal);
			holder.tv_jiance_name.setText("血压监测");

			holder.tv_value.setText(Html.fromHtml(htmlString));
			holder.tv_jiance_2.setText("脉率");
			holder.tv_jiance_3.setText(item.getHeartrate()+ "次/分钟");

			holder.tv_jiance_1.setText("mmHg");
			holder.tv_jiance_time.setText(formatTime(item.getBloodPressureDataTime()));
			ViewUtils.setGone(holder.tv_jiance_4, true);

		} else if ("bloodGlucose".equals(itemOrder)) {
			holder.iv_jiance.setImageResource(R.drawable.bs_normal);
			// Only a warning value of exactly 1 changes the value color.
			if (item.getBloodGlucoseWarning() == 1) {
				holder.tv_value.setTextColor(context.getResources().getColor(
						R.color.red));
			}
			holder.tv_jiance_1.setText("mmol/L");
			switch (item.getGluType()) {
			case 0:
				holder.tv_jiance_2.setText("");
				holder.tv_jiance_name.setText("空腹血糖");
				break;
			case 1:
				holder.tv_jiance_2.setText("");
				holder.tv_jiance_name.setText("餐前血糖：" + item.getBloodGlucose());
				break;
			case 2:
				holder.tv_jiance_2.setText("");
				holder.tv_jiance_name.setText("餐后血糖：" + item.getBloodGlucose());
				break;
			case 3:
				holder.tv_jiance_2.setText("");
				holder.tv_jiance_name.setText("睡前血糖：" + item.getBloodGlucose());
				break;
			}
			holder.tv_jiance_name.setText("血糖监测");
			holder.tv_value.setText(item.getBloodGlucose() + "");
			holder.tv_jiance_time.setText(formatTime(item.getGluDataTime()));
			ViewUtils.setGone(holder.tv_jiance_3, true);
			ViewUtils.setGone(holder.tv_jiance_4, true);
		} else if ("bmi".equals(itemOrder)) {
			if (item.getWeightWarning() == 1) {
				holder.tv_value.setTextColor(context.getResources().getColor(
						R.color.red));
			}
			holder.iv_jiance.setImageResource(R.drawable.weight_normal);
			holder.tv_jiance_name.setText("体重监测");
			holder.tv_jiance_1.setText("kg");
			holder.tv_value.setText(item.getWeight());
			holder.tv_jiance_3.setText(item.getWeight() + "kg");
			holder.tv_jiance_2.setText("体重");
			holder.tv_jiance_time.setText(formatTime(item.getWeightDataTime()));
			ViewUtils.setGone(holder.tv_jiance_4, true);
		} else if ("spo2".equals(itemOrder)) {
			holder.iv_jiance.setImageResource(R.drawable.bo_normal);

			holder.tv_jiance_name.setText("血氧监测");
			holder.tv_jiance_1.setText("%");
			holder.tv_value.setText(item.getSpo2());
			holder.tv_jiance_2.setText("");
			holder.tv_jiance_time.setText(formatTime(item.getBloodOximeteDate()));
			ViewUtils.setGone(holder.tv_jiance_4, true);
			ViewUtils.setGone(holder.tv_jiance_3, true);
		} else if ("sport".equals(itemOrder)) {
			// Distance text is parsed as a float and shown with two decimals, so "3.456" gives
			// "3.46km"; an empty distance shows "0km".
			DecimalFormat fnum = new DecimalFormat("##0.00");
			holder.iv_jiance.setImageResource(R.drawable.active_normal);
			holder.tv_jiance_name.setText("活动监测");
			holder.tv_jiance_1.setText("步");
			// Kept so that code outside the adapter can update the displayed step count through
			// getTv_step.
			this.tv_step = holder.tv_value;
			holder.tv_value.setText(item.getSteps());
			if (!TextUtils.isEmpty(item.getDistance())) {
				holder.tv_jiance_3.setText(fnum.format(Float.parseFloat(item
						.getDistance()))
						+ "km");
			} else {
				holder.tv_jiance_3.setText("0km");
			}

			// An empty energy value is shown as "0kcal".
			holder.tv_jiance_4.setText(TextUtils.isEmpty(item
					.getEnergyConsumption()) ? 0
					+ "kcal" : item.getEnergyConsumption() + "kcal");
			holder.tv_jiance_time.setText(formatSportTime(item
					.getPedometerDate()));
			ViewUtils.setGone(holder.tv_jiance_2, true);
		} else if ("sleep".equals(itemOrder)) {
			holder.iv_jiance.setImageResource(R.drawable.sleep_normal);
			holder.tv_jiance_name.setText("睡眠监测");
			holder.tv_jiance_1.setText("小时");
			holder.tv_jiance_2.setText("睡觉时间");
			holder.tv_jiance_3.setText(item.getSleepEfficiency());
			LogUtil.d("sleep",
					"deep:" + item.getDeepSleep() + ":sleep:" + item.getSleep());
			// The hour value is the sum of deep and other sleep minutes passed through fix with
			// 60, and 0 when either is empty; for example 90 and 45 minutes give 135 / 60 =
			// "2.25".
			if (TextUtils.isEmpty(item.getDeepSleep())
					|| TextUtils.isEmpty(item.getSleep())) {
				holder.tv_value.setText(0 + "");
			} else {
				// 分钟换算为小时
				holder.tv_value.setText(fix(
						(Integer.valueOf(item.getDeepSleep()) + Integer
								.valueOf(item.getSleep())), 60));
			}
			holder.tv_jiance_4.setVisibility(View.GONE);
			holder.tv_jiance_time.setText(formatSportTime(item.getMdate()));
		}

		return convertView;
	}
	
	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as the time of day, four spaces, then the date;
	 * text that does not parse yields an empty string.
	 */
	public String formatTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date mDate = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm    yyyy-MM-dd");
			return ""+sdf1.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Takes the same input format as formatTime but keeps only the "yyyy-MM-dd" date part, with an
	 * empty string on a parse failure.
	 */
	public String formatSportTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date mDate = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			return ""+sdf1.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Divides o by decimalBit to two decimals, rounding half up, then formats with grouping and
	 * without trailing zeros: 100 and 60 give "1.67", 120 and 60 give "2", and 60000 and 60 give
	 * "1,000". Both arguments are read through their string forms, so each must be a valid decimal
	 * and decimalBit must not be zero.
	 */
	private static String fix(Object o, Object decimalBit) {
		BigDecimal b1 = new BigDecimal(String.valueOf(o));
		BigDecimal b2 = new BigDecimal(String.valueOf(decimalBit));

		b1 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
		DecimalFormat decimalFormat = new DecimalFormat("###,###.###");
		return decimalFormat.format(Double.valueOf(b1.toString())).toString();
	}

	/**
	 * 静态ViewHolder
	 */
	private static class ViewHolder {
		TextView tv_jiance_name, tv_jiance_1,tv_jiance_2, tv_jiance_3, tv_jiance_4,tv_jiance_time, tv_value;
		CheckBox cb;
		ImageView iv_jiance,drag_handle,arrow;
		LinearLayout ll_jiance,rl_jiance;
		RelativeLayout rl_middle;
		View empty;
	}

	/**
	 * 移动位置
	 * 
	 * @param from
	 * @param to
	 */
	public void drop(int from, int to) {
		LogUtil.i("bobo", "from" + from);
		LogUtil.i("bobo", "to" + to);
		// Takes the key at from, removes it by value and reinserts it at to in the shortened list;
		// for [blood, bmi, sleep], drop(0, 2) gives [bmi, sleep, blood]. Removing by value relies
		// on the keys being distinct.
		String jiance = orders.get(from);
		orders.remove(jiance);
		orders.add(to,jiance);
		notifyDataSetChanged();
		LogUtil.i("bobo", "droped");
	}

	public void filtData(boolean ishide) {
		// Both collections are rebuilt from scratch, so any reordering or ticking not yet saved is
		// discarded.
		selected.clear();
		orders.clear();
		String HEALTHDATA = SettingUtils.getSharedPreferences(context,
				"healthdata", "");
		//空
		if (HEALTHDATA.isEmpty()) {
			// With nothing saved, all six readings are listed in this order and all are ticked.
			orders.add("blood");
			orders.add("bloodGlucose");
			orders.add("bmi");
			orders.add("spo2");
			orders.add("sport");
			orders.add("sleep");
			
			selected.add("blood");
			selected.add("bloodGlucose");
			selected.add("bmi");
			selected.add("spo2");
			selected.add("sport");
			selected.add("sleep");
		//解析
		} else {
			// Each stored key is the row index followed by the row key, such as "0blood". The
			// TreeMap iterates keys in string order, which matches the saved order while the
			// indexes stay single digits.
			TreeMap<String, String> map = JSON.parseObject(HEALTHDATA,
					TreeMap.class);  
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();  
			while (iterator.hasNext()) {  
				Map.Entry<String, String> ent = iterator.next();  
				// 键的首位是序号
				String keyt = ent.getKey().toString().substring(1);
				String valuet = ent.getValue().toString();
				//如果要隐藏
				if(ishide){
					if("1".equals(valuet)){
						orders.add(keyt);
						selected.add(keyt);
					}
				//如果是编辑模式
				}else{
					orders.add(keyt);
					if("1".equals(valuet)){
						selected.add(keyt);
					}
				}
			}  
		}
	}

	/**
	 * 保存事件编辑
	 */
	public void saveOrder() {
		// Each key is the index plus the row key, so orders [sport, blood] with only blood ticked
		// save as the entries 0sport=0 and 1blood=1, which filtData reads back in the same order.
		TreeMap<String,String> treeMap = new TreeMap<String, String>();
		for(int i=0;i<orders.size();i++){
			String str = orders.get(i);
			if(selected.contains(str)){
				treeMap.put(i + str, "1");
			}else{
				treeMap.put(i + str, "0");
			}
		}
		String jsonString = JSON.toJSONString(treeMap);
		LogUtil.i("JianCeAdapter", jsonString);
		SettingUtils.setEditor(context, "healthdata", jsonString);

	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message triggers a reread of the step count for the saved user. Only when it
			// differs from the last value is it stored with the current time in the first record,
			// followed by a redraw of the list.
			int stepsNew = StepDataUtils.getSteps(context, userId);
			if(stepsNew!=steps){
				steps = stepsNew;
				jiances.get(0).setSteps(steps+"");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date(System.currentTimeMillis()));
				jiances.get(0).setPedometerDate(time);
				notifyDataSetChanged();
			}
		}
	};
	/**
	 * Click target for one row; it looks up the row key at click time and opens that reading's
	 * screen.
	 */
	private class ItemClick implements View.OnClickListener {
		private int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String itemOrder = orders.get(position);
			if ("blood".equals(itemOrder)) {
				// 血压页面
				Intent bPIntent = new Intent(context, BPActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that
				// is not an Activity, and every branch sets it.
				bPIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(bPIntent);
			} else if ("bloodGlucose".equals(itemOrder)) {
				// 血糖页面
				Intent gcIntent = new Intent(context, BGActivity.class);
				gcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(gcIntent);
			} else if ("bmi".equals(itemOrder)) {
				// 体重页面
				Intent bframentity = new Intent(context, BMIActivity.class);
				bframentity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(bframentity);
			} else if ("spo2".equals(itemOrder)) {
				// 血氧页面
				Intent spoIntent = new Intent(context, SPOActivity.class);
				spoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(spoIntent);
			} else if ("sport".equals(itemOrder)) {
				// 活动页面
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Intent entity = new Intent(context, ExerciseActivity.class);
				// The exercise screen receives today's date, formatted "yyyy-MM-dd", under
				// "exercise_token".
				entity.putExtra("exercise_token", ""+dateFormat.format(new Date()));
				entity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(entity);
			} else if ("sleep".equals(itemOrder)) {
				// 睡眠页面
				Intent framentity = new Intent(context, SleepActivity.class);
				framentity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(framentity);
			}
		}
	}
}
