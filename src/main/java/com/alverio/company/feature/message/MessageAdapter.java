/*
 * Binds chat messages into one shared row layout, parsing each payload with ImUtil and choosing
 * the display by the message's numeric type. Type 1 shows the text of a TextPicAtMsg with link
 * row, divider and cover hidden; type 5 shows a rich-text abstract, with the link row shown only
 * for a valid URL and the cover only for a non-empty icon. Both set a relative timestamp from
 * formatTime; any other type leaves the row's views as they were.
 */
package com.alverio.company.feature.message;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alverio.company.R;
import com.alverio.company.util.CommonUtils;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.util.ImUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<ChatMsg,BaseViewHolder> {

    public MessageAdapter(@Nullable List<ChatMsg> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, ChatMsg item) {

        // Parsed once for both branches; the casts below require type 1 to parse to a TextPicAtMsg
        // and type 5 to a RichTextMsg, otherwise binding throws ClassCastException.
        Object bean = ImUtil.parseMsgObject(item);

        int msgType = item.getType();
        switch (msgType) {
            case 1:
                // formatTime applies its own pattern before every format call, so the pattern
                // passed here never shapes the output.
                helper.setText(R.id.tv_time, formatTime(item.getDate(), "yyyy-MM-dd HH:mm:ss"));
                String content = "";

                List<TextPicAtMsg.Section> sections = ((TextPicAtMsg) bean).getSections();
                // The last type-0 section wins and other section types are skipped; with sections
                // text a, image, text b the row shows b, and with no type-0 section it stays
                // empty.
                for (TextPicAtMsg.Section section : sections) {
                    switch (section.getType()) {
                        case 0:
                            content = section.getContent();
                            break;
                        default:
                            break;
                    }
                }
                // Type 5 rows may have shown these views, so a recycled row must hide them again.
                hideExtras(helper);

                helper.setText(R.id.tv_content, content);
                break;
            case 5:
                helper.setText(R.id.tv_time, formatTime(item.getDate(), "yyyy-MM-dd HH:mm:ss"));

                RichTextMsg bean1 = (RichTextMsg) bean;

                String abstractTex = bean1.getAbstractText();
                abstractTex = ImUtil.stripCdata(abstractTex);
                String url = bean1.getUrl();
                View mTvMore = helper.getView(R.id.tv_more);
                View mLine = helper.getView(R.id.line_temp);
                if (CommonUtils.isUrl(url)) {
                    mTvMore.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                } else {
                    mTvMore.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }

                String icon = bean1.getIconUrl();

                ImageView mIvCover = (ImageView) helper.getView(R.id.iv_cover);

                // Hiding the cover for an empty icon keeps a recycled row from showing another
                // message's image.
                if (TextUtils.isEmpty(icon)) {
                    mIvCover.setVisibility(View.GONE);
                } else {
                    mIvCover.setVisibility(View.VISIBLE);
                    Glide.with(helper.itemView.getContext()).load(icon).into(mIvCover);
                }
                helper.setText(R.id.tv_content, abstractTex);
                break;
            default:
                break;
        }

    }

    private void showExtras(BaseViewHolder helper) {
        View mTvMore = helper.getView(R.id.tv_more);
        View mLine = helper.getView(R.id.line_temp);
        ImageView mIvCover = (ImageView) helper.getView(R.id.iv_cover);
        mTvMore.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mIvCover.setVisibility(View.VISIBLE);
    }

    private void hideExtras(BaseViewHolder helper) {
        View mTvMore = helper.getView(R.id.tv_more);
        View mLine = helper.getView(R.id.line_temp);
        ImageView mIvCover = (ImageView) helper.getView(R.id.iv_cover);
        mTvMore.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mIvCover.setVisibility(View.GONE);
    }

    /**
     * Compares the date's calendar day, in the default time zone, with today, yesterday and the
     * day before, reusing one Calendar: it holds the date's fields first, is then cleared and set
     * to now, and later stepped back a day at a time.
     */
    public String formatTime(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        Date now = new Date();
        cal.clear();
        cal.setTime(now);
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int year2 = cal.get(Calendar.YEAR);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        int min2 = cal.get(Calendar.MINUTE);

        if (year2 == year && month2 == month && day2 == day) {
            //今天
            long currentTimeMillis = System.currentTimeMillis();
            long timeMillis = date.getTime();

            // Whole hours elapsed. For example, 10:20 to 13:05 gives 2.
            int hourDef = (int) ((currentTimeMillis - timeMillis) / 3600000);
            if (hourDef >= 1) {
                return hourDef + "小时前";
            } else {
                // Below one hour the minutes decide and 0 or 1 minute gives 刚刚, so 90 seconds
                // shows 刚刚 and 150 seconds shows 2分钟前; a time later today makes the difference
                // negative and also gives 刚刚.
                int minDef = (int) ((currentTimeMillis - timeMillis) / 60000);
                if (minDef > 1) {
                    return minDef + "分钟前";
                }
                return "刚刚";
            }
        } else {
            // Calendar.add rolls across month and year, so on the first of a month yesterday is
            // the last day of the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            int day1 = cal.get(Calendar.DAY_OF_MONTH);
            int month1 = cal.get(Calendar.MONTH) + 1;
            int year1 = cal.get(Calendar.YEAR);
            if (year1 == year && month1 == month && day1 == day) {
                formatter.applyPattern("HH:mm");
                return "昨天 " + formatter.format(date);
            } else {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                int day3 = cal.get(Calendar.DAY_OF_MONTH);
                int month3 = cal.get(Calendar.MONTH) + 1;
                int year3 = cal.get(Calendar.YEAR);
                if (year3 == year && month3 == month && day3 == day) {
                    formatter.applyPattern("HH:mm");
                    return "前天 " + formatter.format(date);
                }
            }
            // Dates older than two days, or on a later day, fall through to month-day and time
            // without a year, so an entry from a past year shows only its month and day.
            formatter.applyPattern("M-dd HH:mm");
            return formatter.format(date);
        }
    }
}
