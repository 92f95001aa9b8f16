/*
 * Binds consultation entries into list rows that each show an icon, a title line, a colored read
 * state and a date. getView reuses recycled rows through a ViewHolder stored in the row's tag. It
 * rebuilds a map from condition names to pairs of drawables on every call, then picks one drawable
 * of the pair that matches the ptypeName given to the constructor. The title color comes from each
 * entry's read status, and its text and date are cut or cleaned before display.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsultListTypeAdapter extends MySimpleAdapter<ConsultListTypeBean>{

	 private Context context;
	 private List<ConsultListTypeBean> list = null;
	 private String ptypeName;
	 String key;
	 int[] value;
	 /**
	  * Holds the drawable chosen by the most recent getView call; it is shared by all rows and
	  * overwritten on each match.
	  */
	 int result;
    
	 public ConsultListTypeAdapter(Context context,List<ConsultListTypeBean> list,String ptypeName)
     {
       this.context = context;
       this.list = list;
       this.ptypeName=ptypeName;
       // The same list is also handed to the base adapter; getCount and getItem here read the
       // local reference.
       setItems(list);
       
       
     }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 if (convertView == null) {
			 holder=new ViewHolder();
			 LayoutInflater lif = LayoutInflater.from(context); 
			 // The row is inflated with no parent, so layout parameters from the item's root are
			 // not applied against the list.
			 convertView = lif.inflate(R.layout.consult_list_type_item, null);
			 holder.imgConsultType=(ImageView) convertView.findViewById(R.id.img_consult_type);
			 holder.readStatus=(ImageView) convertView.findViewById(R.id.ico_prompt);
			 holder.consultListTitle=(TextView) convertView.findViewById(R.id.consult_list_title);
			 holder.txtData=(TextView) convertView.findViewById(R.id.txt_data);
			 convertView.setTag(holder);
		      
		 }else {
			 // A recycled row keeps whatever icon, color and text it last showed until the steps
			 // below overwrite them.
			 holder = (ViewHolder) convertView.getTag();
		 }
		 
		 String  type=list.get(position).getPtypeName();
		 // Each name maps to two drawable ids, one of which is picked at random below.
		 Map<String,int[]> map=new HashMap<String,int[]>();
		// 高血压、糖尿病、冠心病、脑卒中、血脂异常
		 map.put("高血压",new int[]{R.drawable.ico_gxy1,R.drawable.ico_gxy2});
		 map.put("糖尿病",new int[]{R.drawable.ico_tlb1,R.drawable.ico_tlb2});
		 map.put("冠心病", new int[]{R.drawable.ico_gxb1,R.drawable.ico_gxb2});
		 map.put("脑卒中",new int[]{R.drawable.ico_ncz1,R.drawable.ico_ncz2});
		 map.put("血脂异常", new int[]{R.drawable.ico_xzyc1,R.drawable.ico_xzyc2});
		 map.put("高血压风险", new int[]{R.drawable.ico_gxy_fx1,R.drawable.ico_gxy_fx2});
		 map.put("糖尿病风险",new int[]{R.drawable.ico_tlb_fx1,R.drawable.ico_tlb_fx2});
		 map.put("冠心病风险", new int[]{R.drawable.ico_gxb_fx1,R.drawable.ico_gxb_fx2});
		 map.put("脑卒中风险",new int[]{R.drawable.ico_ncz_fx1,R.drawable.ico_ncz_fx2});
		 map.put("血脂异常风险", new int[]{R.drawable.ico_xzyc_fx1,R.drawable.ico_xzyc_fx2});

		// 男性癌症风险
		 map.put("男性癌症风险", new int[]{R.drawable.ico_man_fx1,R.drawable.ico_man_fx2});
		// 女性癌症风险
		 map.put("女性癌症风险", new int[]{R.drawable.ico_woman_fx1,R.drawable.ico_woman_fx2});
		 
		// 默认图标
		 map.put("默认", new int[]{R.drawable.ico_day1,R.drawable.ico_day2});
		 
		//按ptypeName从map中随机取一张对应的图片
		 Iterator iter = map.entrySet().iterator();
		 while (iter.hasNext()) {
			 Map.Entry entry = (Map.Entry) iter.next();
			 String key = (String) entry.getKey();
			 // The match is made against the adapter-wide ptypeName, not the entry's own type. As
			 // a result, every row draws from the same pair. If no key matches, setImageResource
			 // is not called.
			 if(key.equals(ptypeName))
			 {
				 int[] value = (int[]) entry.getValue();
				 // With a pair, Math.random() in [0,1) times 2 gives an index of 0 or 1. For
				 // example, 0.73 becomes 1.46, which truncates to index 1.
				 int indext=(int)(Math.random()*value.length);
				 result=value[indext];
				 holder.imgConsultType.setImageResource(result);
			 }

		 }
		//设置读取状态
		 if(list.get(position).getReadStatus() == 2){
			 holder.consultListTitle.setTextColor(context.getResources().getColor(R.color.blue));
			 
		 }else{
			 holder.consultListTitle.setTextColor(context.getResources().getColor(R.color.gray));
		 }
		// getContent must be non-null here, because trim is called on it directly.
		String  content=list.get(position).getContent().trim();
		// The "&nbsp;" entities and all whitespace are stripped, so the content shows as one
		// unbroken run after the fixed prefix.
		holder.consultListTitle.setText("专家提醒      "+content.replaceAll("&nbsp;", "").replaceAll("\\s", ""));

		  String  datas=list.get(position).getCompleteTime();
		  String  executionTime=list.get(position).getExecutionTime();
		    // The length is checked on executionTime but completeTime is cut. A completeTime of 10
		    // characters or fewer is shown whole.
		    if(executionTime.length()<=10 || datas.length()<=10){
		    	// For example, a 19-character completeTime whose executionTime is also longer than
		    	// 10 keeps only its first 10 characters.
		    	holder.txtData.setText(datas);
		    }else {
		    	holder.txtData.setText(datas.substring(0, 10));
			}
		   
		    
	     return convertView;
	}
	 public class ViewHolder {  
		 public ImageView imgConsultType;
		 public ImageView readStatus;
		 public TextView consultListTitle;
		 public TextView txtData;
		
	 }  

}
