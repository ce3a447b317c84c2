/*
 * Draws a chat row for messages from other users. It shows the name, a short send time, the
 * message text through ChatTextView, and a circle-cropped avatar loaded with Glide. The send time
 * string is parsed by length and then reformatted relative to today.
 */
package com.alverio.company.feature.course.detail.interact;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.alverio.company.R;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.alverio.company.widget.ChatTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OtherMsgProvider extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast assumes the adapter only sends MsgContent rows to this provider.
        bindMessage(helper, (MsgContent) data, position);
    }

    public void bindMessage(BaseViewHolder helper, MsgContent item, int position) {
        Date sendTime = parseTime(item.getSendTime());
        String timeStr = formatTime(sendTime);
        helper.setText(R.id.tv_name, item.getNickname())
            .setText(R.id.tv_time, timeStr);

        ChatTextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setSpanRemindText(item.getMessage());
        String imageUrl = item.getPhoto();
        ImageView imageView = helper.getView(R.id.iv_header);
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.color.colorAccent);
        Glide.with(imageView.getContext())
            .load(imageUrl)
            .apply(requestOptions)
            .into(imageView);
    }

    /**
     * Chooses the pattern by string length. A 19-character value uses the seconds pattern, a
     * 16-character value uses the minutes pattern, and any other length falls back to the seconds
     * pattern.
     */
    private Date parseTime(String sendTime) {
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = defaultFormat;
        if ("yyyy-MM-dd HH:mm:ss".length() == sendTime.length()) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if ("yyyy-MM-dd HH:mm".length() == sendTime.length()) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        try {
            return format.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the current time is used, so the row shows as sent today.
        return new Date(); //解析失败
    }

    /**
     * Shows only "HH:mm" when the time falls on today's date, comparing year, month and day.
     * Otherwise it shows "M-dd HH:mm". For example, a message from this morning shows just its
     * hour and minute, while one from yesterday adds the month and day.
     */
    public String formatTime(Date time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar current = Calendar.getInstance();
        current.setTime(time);
        int timeYear = current.get(Calendar.YEAR);
        int timeMonth = current.get(Calendar.MONTH) + 1;
        int timeDay = current.get(Calendar.DAY_OF_MONTH);
        int timeHour = current.get(Calendar.HOUR_OF_DAY);
        int timeMinute = current.get(Calendar.MINUTE);
        // The same Calendar is reused to read the current date.
        current.clear();
        current.setTime(new Date());
        int nowYear = current.get(Calendar.YEAR);
        int nowMonth = current.get(Calendar.MONTH) + 1;
        int nowDay = current.get(Calendar.DAY_OF_MONTH);
        int nowHour = current.get(Calendar.HOUR_OF_DAY);
        int nowMinute = current.get(Calendar.MINUTE);
        if (nowYear == timeYear && nowMonth == timeMonth && nowDay == timeDay) {
            simpleDateFormat.applyPattern("HH:mm");
            return simpleDateFormat.format(time);
        }
        simpleDateFormat.applyPattern("M-dd HH:mm");
        return simpleDateFormat.format(time);
    }

    @Override
    public int viewType() {
        return InteractAdapter.TYPE_OTHER;
    }

    @Override
    public int layout() {
        return R.layout.item_interact_msg_other;
    }
}
