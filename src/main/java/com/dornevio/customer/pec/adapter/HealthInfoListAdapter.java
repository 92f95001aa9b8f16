/*
 * Binds a list of consult items to rows, each showing a type icon, a coloured type badge, a
 * read-state background and the item's content text. For each position, getView reads the item
 * from the list given to the constructor and looks its type name up in a table of two icon ids,
 * picking one at random. It then picks a badge drawable by the same name. The read status is
 * applied last: for items not in status 2 it replaces both the row background and the badge chosen
 * just before. Child views found on first inflation are cached in a ViewHolder on the row's tag
 * and reused when a row view is recycled.
 */
package com.dornevio.customer.pec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getCount, getItem and getView all read the list kept in the field below, so they see later
 * changes made to that same list object.
 */
public class HealthInfoListAdapter extends MySimpleAdapter<ConsultListTypeBean> {
    private List<ConsultListTypeBean> list = null;
    private Context context;
    /**
     * Type name of the row being bound; it is reassigned on every getView call, so it only has
     * meaning during that call.
     */
    private String ptypeName;
    String key;
    int[] value;
    /**
     * Drawable id picked for the most recently bound row, overwritten on each getView call.
     */
    int result;

    public HealthInfoListAdapter(Context context, List<ConsultListTypeBean> list) {
        this.context = context;
        this.list = list;
        this.setItems(list);
    }

    @Override
    public int getCount() {
        // The row count is the size of the constructor's list, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if items move.
        return position;
    }

            @Override
            public View getView ( final int position, View convertView, ViewGroup parent){
                ViewHolder holder = null;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its child views are looked up once and stored in the tag; otherwise the
                // cached holder is reused as is.
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Inflated without a parent, so the layout_ attributes on the item layout's
                    // root are not applied from a parent at inflation.
                    convertView = LayoutInflater.from(context).inflate(R.layout.health_info_list_item, null);
                    holder.bgLoglist = (RelativeLayout) convertView.findViewById(R.id.bg_log_list);
                    holder.imgInfoType = (ImageView) convertView.findViewById(R.id.img_info_type);
                    holder.infoListTitle = (TextView) convertView.findViewById(R.id.info_list_title);
                    holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The type name must not be null: the badge chain below calls equals on it, so a
                // null name throws.
                ptypeName = list.get(position).getPtypeName();
                LogUtil.i("text", "ptypeName=======" + ptypeName);
                // The table is rebuilt on every bind. Each key maps to two icon ids, and several
                // pairs of keys share one icon pair.
                Map<String, int[]> map = new HashMap<String, int[]>();
                map.put("高血压", new int[]{R.drawable.ico_gxy1, R.drawable.ico_gxy2});
                map.put("糖尿病", new int[]{R.drawable.ico_tlb1, R.drawable.ico_tlb2});
                map.put("冠心病", new int[]{R.drawable.ico_gxb1, R.drawable.ico_gxb2});
                map.put("脑卒中", new int[]{R.drawable.ico_ncz1, R.drawable.ico_ncz2});
                map.put("血脂异常", new int[]{R.drawable.ico_xzyc1, R.drawable.ico_xzyc2});


                map.put("高血压风险", new int[]{R.drawable.ico_gxy_fx1, R.drawable.ico_gxy_fx2});
                map.put("高血压疾病风险", new int[]{R.drawable.ico_gxy_fx1, R.drawable.ico_gxy_fx2});
                map.put("糖尿病风险", new int[]{R.drawable.ico_tlb_fx1, R.drawable.ico_tlb_fx2});
                map.put("糖尿病疾病风险", new int[]{R.drawable.ico_tlb_fx1, R.drawable.ico_tlb_fx2});
                map.put("冠心病风险", new int[]{R.drawable.ico_gxb_fx1, R.drawable.ico_gxb_fx2});
                map.put("冠心病疾病风险", new int[]{R.drawable.ico_gxb_fx1, R.drawable.ico_gxb_fx2});
                map.put("脑卒中风险", new int[]{R.drawable.ico_ncz_fx1, R.drawable.ico_ncz_fx2});
                map.put("脑卒中疾病风险", new int[]{R.drawable.ico_ncz_fx1, R.drawable.ico_ncz_fx2});
                map.put("血脂异常风险", new int[]{R.drawable.ico_xzyc_fx1, R.drawable.ico_xzyc_fx2});

                map.put("男性癌症风险", new int[]{R.drawable.ico_man_fx1, R.drawable.ico_man_fx2});
                map.put("女性癌症风险", new int[]{R.drawable.ico_woman_fx1, R.drawable.ico_woman_fx2});

                // This entry only matches a type name exactly equal to its key; there is no
                // fallback lookup. A name missing from the table sets no image, so the image view
                // keeps whatever it showed before, which on a recycled row is the earlier row's
                // icon.
                map.put("默认", new int[]{R.drawable.ico_day1, R.drawable.ico_day2});
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    if (key.equals(ptypeName)) {
                        int[] value = (int[]) entry.getValue();
                        System.out.println("key:" + key);
                        // Math.random() is in [0, 1), so with two ids the index is 0 or 1; for
                        // example 0.73 * 2 = 1.46 casts to 1. The icon can therefore change each
                        // time the row is rebound.
                        int indext = (int) (Math.random() * value.length);
                        result = value[indext];
                        LogUtil.i("text", "key=" + key + " value=" + result + "ptypeName=" + ptypeName);
                        holder.imgInfoType.setImageResource(result);
                    }
                }
                // Each name in this chain gets its own badge drawable; any other name, including
                // keys that exist only in the icon table, falls back to tv_style1.
                if (ptypeName.equals("糖尿病")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style1);
                } else if (ptypeName.equals("糖尿病风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style1_2);
                } else if (ptypeName.equals("脑卒中")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style2);
                } else if (ptypeName.equals("脑卒中风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style2_2);
                } else if (ptypeName.equals("冠心病")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style3);
                } else if (ptypeName.equals("冠心病风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style3_2);
                } else if (ptypeName.equals("高血压")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style4);
                } else if (ptypeName.equals("高血压风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style4_2);
                } else if (ptypeName.equals("血脂异常")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style5);
                } else if (ptypeName.equals("血脂异常风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style5_2);
                } else if (ptypeName.equals("女性癌症风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style6);
                } else if (ptypeName.equals("男性癌症风险")) {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style6_2);
                } else {
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style1);
                }

                // Status 2 keeps the badge chosen above and the normal row background. Every other
                // value switches to the alternate background and one shared badge style; this
                // block must run after the type chain, or that chain would overwrite it.
                int readStatus = list.get(position).getReadStatus();
                LogUtil.i("text", "readStatus=====" + readStatus);
                if (readStatus == 2) {//未阅读
                    holder.bgLoglist.setBackgroundResource(R.drawable.bg_log_list);
                } else {
                    holder.bgLoglist.setBackgroundResource(R.drawable.bg_log_list_down);
                    holder.tv_type.setBackgroundResource(R.drawable.tv_style);
                }
                // Both texts are set on every bind, so a recycled row never keeps an earlier
                // item's type or title.
                holder.tv_type.setText(ptypeName);
                holder.infoListTitle.setText(list.get(position).getContent());
                return convertView;
            }

            /**
             * Holds a row's child views so findViewById runs only when a row is first inflated.
             */
            public class ViewHolder {
                public RelativeLayout bgLoglist;
                public ImageView imgInfoType;
                public TextView infoListTitle, tv_type;
            }
        }
