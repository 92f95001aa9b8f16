/*
 * Groups blood glucose readings by day for an expandable list: each day is one group, and its
 * single child shows up to four slot readings (gluType 0 to 3) with their HH:mm times. setItems
 * rebuilds two structures from the same list: the ordered day keys in groupList and one merged BG
 * per day in childMap. Both are keyed by DateUtils.timeToYMD of the creation time, so every group
 * index has a matching map entry. getChildView reads the merged BG, colours values of 7.0 and
 * above red, shows "--" for empty slots, and lets a tap on a filled slot open BGSaveActivity with
 * that reading.
 */
package com.dornevio.customer.pec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
import com.dornevio.customer.pec.bean.BG;
import com.dornevio.customer.pec.ui.activity.bg.BGSaveActivity;
import com.dornevio.customer.pec.util.common.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryBGAdapter extends MySimpleExpandAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = "HistoryBloodPressureAdapter";
    /**
     * Distinct day keys in the order they first appear in the input list; group position i is the
     * day groupList.get(i).
     */
    private List<String> groupList = new ArrayList<String>();
    /**
     * Maps a day key to one merged BG holding that day's four slot values. The values are written
     * into BG objects created by this adapter, not into the input items.
     */
    private Map<String, BG> childMap = new HashMap<String, BG>();
    private Activity activity;

    /**
     * Goes through setItems, so both structures are built and the adapter notified before the
     * first bind; the field initializers above have already run by this point.
     */
    public HistoryBGAdapter(Activity activity, List<BG> list) {
        this.activity = activity;
        this.setItems(list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItems(Collection<?> items) {
        // The cast is unchecked: a collection that is not a List throws ClassCastException here,
        // while a List holding non-BG elements fails later, when its elements are read as BG.
        List<BG> list = (List<BG>) items;
        // Both structures are cleared first because the builders below only append. Without this,
        // a second setItems would keep stale days and merge new readings into the old per-day BG
        // objects.
        groupList.clear();
        childMap.clear();
        // Groups are built before the child map, but each walks the whole list on its own with the
        // same key function, which is what keeps group positions and map keys in step.
        getGroupList(list);
        getChildMap(list);

        notifyDataSetChanged();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        // The group layout is inflated only when no recycled view is given, and its date view is
        // kept in the tag.
        if (convertView == null) {
            holder = new ViewGroupHolder();
            convertView = View.inflate(activity, R.layout.histroy_group_item, null);
            holder.date_tv = (TextView) convertView.findViewById(R.id.group_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        // The group text is the day key itself, exactly as DateUtils.timeToYMD produced it.
        holder.date_tv.setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every day has exactly one child, which is the merged BG for that day.
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ViewChildHolder holder;
        if (convertView == null) {
            holder = new ViewChildHolder();
            // Inflated once per new child view; the four value/time text pairs and the four
            // tappable rows are looked up here and cached in the holder.
            convertView = View.inflate(activity, R.layout.bg_histroy_child_item_1, null);
            holder.rl_clild = (LinearLayout) convertView.findViewById(R.id.rl_clild);
            holder.kongfu = (TextView) convertView.findViewById(R.id.kongfu);
            holder.canqian = (TextView) convertView.findViewById(R.id.canqian);
            holder.canhou = (TextView) convertView.findViewById(R.id.canhou);
            holder.shuiqian = (TextView) convertView.findViewById(R.id.shuiqian);
            holder.kongfu_time = (TextView) convertView.findViewById(R.id.kongfu_time);
            holder.canqian_time = (TextView) convertView.findViewById(R.id.canqian_time);
            holder.canhou_time = (TextView) convertView.findViewById(R.id.canhou_time);
            holder.shuiqian_time = (TextView) convertView.findViewById(R.id.shuiqian_time);
            holder.tr2 = (LinearLayout) convertView.findViewById(R.id.tr2);
            holder.tr3 = (LinearLayout) convertView.findViewById(R.id.tr3);
            holder.tr4 = (LinearLayout) convertView.findViewById(R.id.tr4);
            holder.tr5 = (LinearLayout) convertView.findViewById(R.id.tr5);
            // Captured once at inflation from the kongfu view and reused for all four values, so a
            // value that is not red shows that view's layout colour.
            holder.normalColor = holder.kongfu.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }
        // Looked up by the group's day key. Because groupList and childMap are built from the same
        // items with the same key, a group from the current items always has an entry.
        final BG patient = childMap.get(groupList.get(groupPosition));
        if (patient != null) {
            // A value of 7.0 or higher turns the text red. Below 7.0 the layout's normal colour is
            // restored, so a recycled view does not keep red from an earlier row.
            if (patient.getGlu_kongfu() >= 7.0f) {
                holder.kongfu.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));
            } else {
                holder.kongfu.setTextColor(holder.normalColor);
            }
            if (patient.getGlu_canqian() >= 7.0f) {
                holder.canqian.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));
            } else {
                holder.canqian.setTextColor(holder.normalColor);
            }
            if (patient.getGlu_canhou() >= 7.0f) {
                holder.canhou.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));
            } else {
                holder.canhou.setTextColor(holder.normalColor);
            }
            if (patient.getGlu_shuiqian() >= 7.0f) {
                holder.shuiqian.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red));
            } else {
                holder.shuiqian.setTextColor(holder.normalColor);
            }

            // A slot value of exactly 0.0 is treated as empty and shown as "--" with no time;
            // getChildMap uses the same 0.0 test for an unfilled slot.
            if (patient.getGlu_kongfu() == 0.0f) {
                holder.kongfu.setText("--");
                holder.kongfu_time.setText("--");
            } else {
                // Concatenating with "" prints the float in Java's usual form, e.g. 6.5f shows as
                // "6.5" and 7f as "7.0".
                holder.kongfu.setText(patient.getGlu_kongfu() + "");
                holder.kongfu_time.setText(patient.getGlu_kongfu_time());
            }
            if (patient.getGlu_canqian() == 0.0f) {
                holder.canqian.setText("--");
                holder.canqian_time.setText("--");
            } else {
                holder.canqian.setText(patient.getGlu_canqian() + "");
                holder.canqian_time.setText(patient.getGlu_canqian_time());

            }

            if (patient.getGlu_canhou() == 0.0f) {
                holder.canhou.setText("--");
                holder.canhou_time.setText("--");
            } else {
                holder.canhou.setText(patient.getGlu_canhou() + "");
                holder.canhou_time.setText(patient.getGlu_canhou_time());

            }

            if (patient.getGlu_shuiqian() == 0.0f) {
                holder.shuiqian.setText("--");
                holder.shuiqian_time.setText("--");
            } else {
                holder.shuiqian.setText(patient.getGlu_shuiqian() + "");
                holder.shuiqian_time.setText(patient.getGlu_shuiqian_time());
            }
        }

        // Listeners are set on every bind, not just at inflation, so a recycled view captures this
        // row's patient. Each of the four rows sends its slot index as gluType, matching the cases
        // in getChildMap.
        holder.tr2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a filled slot (value above 0) opens the save screen; tapping an empty slot
                // does nothing. The value is sent as a string, and the time is the HH:mm text made
                // by formatDate.
                if (patient.getGlu_kongfu() > 0.0f) {
                    Intent intent = new Intent(activity, BGSaveActivity.class);
                    intent.putExtra("measurementDate", patient.getGlu_kongfu_time());
                    intent.putExtra("glu", patient.getGlu_kongfu() + "");
                    intent.putExtra("gluType", 0);
                    intent.putExtra("content", patient.getContent());
                    intent.putExtra("histrory", true);
                    activity.startActivity(intent);
                }
            }
        });

        holder.tr3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (patient.getGlu_canqian() > 0.0f) {
                    Intent intent = new Intent(activity, BGSaveActivity.class);
                    intent.putExtra("measurementDate", patient.getGlu_canqian_time());
                    intent.putExtra("glu", patient.getGlu_canqian() + "");
                    intent.putExtra("gluType", 1);
                    intent.putExtra("content", patient.getContent());
                    intent.putExtra("histrory", true);
                    activity.startActivity(intent);
                }
            }
        });

        holder.tr4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (patient.getGlu_canhou() > 0.0f) {

                    Intent intent = new Intent(activity, BGSaveActivity.class);
                    intent.putExtra("measurementDate", patient.getGlu_canhou_time());
                    intent.putExtra("glu", patient.getGlu_canhou() + "");
                    intent.putExtra("gluType", 2);
                    intent.putExtra("content", patient.getContent());
                    intent.putExtra("histrory", true);
                    activity.startActivity(intent);
                }
            }
        });
        // The bedtime-slot row works like the other three; all four pass the day's content and the
        // "histrory" flag set to true.
        holder.tr5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (patient.getGlu_shuiqian() > 0.0f) {
                    Intent intent = new Intent(activity, BGSaveActivity.class);
                    intent.putExtra("measurementDate", patient.getGlu_shuiqian_time());
                    intent.putExtra("glu", patient.getGlu_shuiqian() + "");
                    intent.putExtra("gluType", 3);
                    intent.putExtra("content", patient.getContent());
                    intent.putExtra("histrory", true);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Merges the readings into one BG per day, keyed by date, with one value per time slot.
     */
    public Map<String, BG> getChildMap(List<BG> list) {
        // Readings are applied in list order, so that order decides which reading wins a slot. For
        // example, one day with [type 0, 5.6 at 08:10; type 0, 6.1 at 09:00] ends with kongfu 5.6
        // at "08:10", and the second reading is dropped.
        for (BG patient : list) {
            // The day key is recomputed from createTimeStr at each use; it must match the key
            // built in getGroupList, or getChildView's lookup would find nothing.
            if (childMap.containsKey(DateUtils.timeToYMD(patient.getCreateTimeStr()))) {
                // p is the BG already stored for this day and is changed in place, so the put
                // below stores the same object again.
                BG p = childMap.get(DateUtils.timeToYMD(patient.getCreateTimeStr()));
                float data = patient.getGlu();
                String timeStr = patient.getCreateTimeStr();
                // keep the first reading found for each slot
                switch (patient.getGluType()) {
                    case 0:
                        // 0.0 counts as empty, so a reading of exactly 0 does not stop a later
                        // reading for the same slot from replacing it.
                        if (p.getGlu_kongfu() == 0.0f) {
                            p.setGlu_kongfu(data);
                            p.setGlu_kongfu_time(formatDate(timeStr));
                        }
                        break;
                    case 1:
                        if (p.getGlu_canqian() == 0.0f) {
                            p.setGlu_canqian(data);
                            p.setGlu_canqian_time(formatDate(timeStr));
                        }
                        break;
                    case 2:
                        if (p.getGlu_canhou() == 0.0f) {
                            p.setGlu_canhou(data);
                            p.setGlu_canhou_time(formatDate(timeStr));
                        }
                        break;
                    case 3:
                        if (p.getGlu_shuiqian() == 0.0f) {
                            p.setGlu_shuiqian(data);
                            p.setGlu_shuiqian_time(formatDate(timeStr));
                        }
                        break;

                    default:
                        break;

                }
                // Whatever happens to the slot, the merged BG takes the create time of the last
                // reading processed for that day, even if that reading was dropped or had an
                // unknown gluType.
                p.setCreateTimeStr(patient.getCreateTimeStr());
                childMap.put(DateUtils.timeToYMD((patient.getCreateTimeStr())), p);
            } else {
                // A new day starts from a freshly built BG. Each case below picks the larger value
                // only when that new BG already holds a non-zero value in the slot; otherwise the
                // reading's own value is stored.
                BG p = new BG();

                float data = patient.getGlu();
                String timeStr = patient.getCreateTimeStr();
                switch (patient.getGluType()) {
                    case 0:
                        if (!(p.getGlu_kongfu() == 0.0f)) {
                            if (p.getGlu_kongfu() > patient.getGlu()) {
                                data = p.getGlu_kongfu();
                            } else {
                                data = patient.getGlu();
                            }
                        }

                        p.setGlu_kongfu(data);
                        p.setGlu_kongfu_time(formatDate(timeStr));
                        break;
                    case 1:
                        if (!(p.getGlu_canqian() == 0.0f)) {
                            if (p.getGlu_canqian() > patient.getGlu()) {
                                data = p.getGlu_canqian();
                            } else {
                                data = patient.getGlu();
                            }
                        }
                        p.setGlu_canqian(data);
                        p.setGlu_canqian_time(formatDate(timeStr));
                        break;
                    case 2:
                        if (!(p.getGlu_canhou() == 0.0f)) {
                            if (p.getGlu_canhou() > patient.getGlu()) {
                                data = p.getGlu_canhou();
                            } else {
                                data = patient.getGlu();
                            }

                        }
                        p.setGlu_canhou(data);
                        p.setGlu_canhou_time(formatDate(timeStr));
                        break;
                    case 3:
                        if (!(p.getGlu_shuiqian() == 0.0f)) {
                            if (p.getGlu_shuiqian() > patient.getGlu()) {
                                data = p.getGlu_shuiqian();
                            } else {
                                data = patient.getGlu();
                            }
                        }
                        p.setGlu_shuiqian(data);
                        p.setGlu_shuiqian_time(formatDate(timeStr));
                        break;

                    // A gluType outside 0 to 3 fills no slot, but the day still gets a map entry
                    // here and a group in getGroupList.
                    default:
                        break;

                }
                p.setCreateTimeStr(patient.getCreateTimeStr());

                childMap.put(DateUtils.timeToYMD(patient.getCreateTimeStr()), p);
            }
        }
        return childMap;
    }

    /**
     * List.contains is a linear scan, so the work grows with the number of readings times the
     * number of days; first-seen order decides the group order.
     */
    private List<String> getGroupList(List<BG> list) {
        for (BG patient : list) {
            if (!groupList.contains(DateUtils.timeToYMD(patient.getCreateTimeStr()))) {
                groupList.add(DateUtils.timeToYMD(patient.getCreateTimeStr()));
            }
        }
        return groupList;
    }

    /**
     * Reduces a "yyyy-MM-dd HH:mm:ss" string to "HH:mm"; for example, a time part of 14:05:30
     * becomes "14:05". If the string cannot be parsed, the stack trace is printed and the input is
     * returned unchanged, so the row shows the full original text.
     */
    public String formatDate(String createTimeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt;
        try {
            // parse reads from the start of the string and ignores any text after the seconds.
            dt = sdf.parse(createTimeStr);
            sdf = new SimpleDateFormat("HH:mm");
            createTimeStr = sdf.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return createTimeStr;
    }


    private class ItemClick implements View.OnClickListener {
        private BG patient;

        public ItemClick(BG bg) {
            this.patient = bg;
        }

        @Override
        public void onClick(View v) {
            if (patient.getGlu() >= 0) {
                Intent intent = new Intent(activity, BGSaveActivity.class);
                intent.putExtra("measurementDate", patient.getCreateTimeStr());
                intent.putExtra("glu", patient.getGlu() + "");
                intent.putExtra("gluType", patient.getGluType());
                intent.putExtra("content", patient.getContent());
                activity.startActivity(intent);
            }
        }
    }


    class ViewGroupHolder {
        private TextView date_tv;
    }

    /**
     * Caches a child row's views; normalColor keeps the layout's text colours so a value can
     * return to them after being shown in red.
     */
    class ViewChildHolder {
        private LinearLayout tr1;
        private LinearLayout tr2;
        private LinearLayout tr3;
        private LinearLayout tr4;
        private LinearLayout tr5;
        private LinearLayout rl_clild;
        private TextView kongfu_time, kongfu, canqian_time, canqian, canhou_time, canhou, shuiqian_time, shuiqian;
        private ColorStateList normalColor;


    }
}
