/*
 * Binds each LessonComment row: the name, a relative creation time, expandable content, a circular
 * avatar and an optional administrator reply. bindItem parses the server time with parseDate and
 * turns it into a label with formatTime, which compares the date against today, yesterday and the
 * day before yesterday.
 */
package com.alverio.company.feature.course.detail.info;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.LessonComment;
import com.alverio.company.R;
import com.alverio.company.widget.ExpandChatTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Raw-typed, so convert casts each item; only LessonComment items can be bound.
 */
public class LessonCommentAdapter extends BaseQuickAdapter {
  public LessonCommentAdapter(@Nullable List data) {
    super(R.layout.item_lesson_comment, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (LessonComment) item);
  }

  protected void bindItem(BaseViewHolder helper, final LessonComment item) {

    Date date = parseDate(item.getCreateTime());

    String text = formatTime(date, "yyyy-MM-dd HH:mm:ss");
    helper.setText(R.id.tv_name, item.getProfileName())
        .setText(R.id.tv_time, text);

    ExpandChatTextView expandChatTextView = (ExpandChatTextView) helper.getView(R.id.expandable_text);
    // The expand state is stored on the item, so a recycled row restores this comment's state
    // instead of keeping the previous comment's.
    expandChatTextView.setTextExpanded(item.getContent(), item.isCollapsed());
    expandChatTextView.setListener(new ExpandChatTextView.OnExpandListener() {
      @Override public void onExpandChanged(boolean isExpand) {
        item.setCollapsed(isExpand);
      }
    });

    ImageView imageView = helper.getView(R.id.iv_header);
    // The avatar is circle-cropped, with the default_pic colour shown until the image loads.
    RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.color.default_pic);
    Glide.with(helper.itemView.getContext()).load(item.getAvator()).apply(options).into(imageView);


    LessonComment.ReplyMapBean mapBean = item.getReplyMap();
    if (mapBean != null) {
      TextView replyView = helper.getView(R.id.tv_reply);
      String name = mapBean.getReplyProfileId();
      String replyText = mapBean.getReplyContent();
      String time = mapBean.getReplyTime();
      String administrator = "管理员回复";
      // The reply shows only when a reply map exists and its content is non-empty. Its text is the
      // format resource filled with a fixed administrator label and the reply, rendered as HTML.
      if (!TextUtils.isEmpty(replyText)) {
        replyView.setVisibility(View.VISIBLE);
        String formatString = replyView.getContext().getString(R.string.comment_reply_format);
        replyView.setText(Html.fromHtml(
            String.format(formatString,
                administrator, String.valueOf(replyText))
        ));
      } else {
        // Hidden here as well, so that a recycled row does not show a stale reply.
        replyView.setVisibility(View.GONE);
      }

    } else {
      // a recycled row may still show another comment's reply
      helper.getView(R.id.tv_reply).setVisibility(View.GONE);
    }


  }


  /**
   * Expects the pattern yyyy-MM-dd HH:mm:ss. Unparseable text falls back to the current time,
   * which formatTime then treats as created this minute.
   */
  private Date parseDate(String formatText) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    try {
      date = sdf.parse(formatText);
    } catch (ParseException e) {
      e.printStackTrace();
      date = new Date();
    }
    return date;
  }

  /**
   * formatText is only the starting pattern: same-day results do not use the formatter, and the
   * other branches replace the pattern with HH:mm or M-dd HH:mm. A new formatter is built on each
   * call, so no formatter state is shared.
   */
  public String formatTime(Date date, String formatText) {
    SimpleDateFormat sdf = new SimpleDateFormat(formatText);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    int createYear = calendar.get(Calendar.YEAR);
    int createMonth = (calendar.get(Calendar.MONTH) + 1);
    int createDay = calendar.get(Calendar.DAY_OF_MONTH);
    int createHour = calendar.get(Calendar.HOUR_OF_DAY);
    int createMinute = calendar.get(Calendar.MINUTE);

    Date nowDate = new Date();
    calendar.clear();
    calendar.setTime(nowDate);
    int nowYear = calendar.get(Calendar.YEAR);
    int nowMonth = (calendar.get(Calendar.MONTH) + 1);
    int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
    int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
    int nowMinute = calendar.get(Calendar.MINUTE);

    // Same calendar day: created 09:50 with now 10:05 gives hourDistance 1 and an hour label;
    // created 10:02 with now 10:05 gives hourDistance 0 and minuteDistance 3, a minute label; a
    // minute difference of 1 or less gives the fixed label.
    if (nowYear == createYear && nowMonth == createMonth && nowDay == createDay) {
      long now = System.currentTimeMillis();
      long createTime = date.getTime();
      int hourDistance = nowHour - createHour;
      if (hourDistance >= 1) {
        //1h-1d
        return hourDistance + "小时前";
      } else {
        //1min-1h
        int minuteDistance = nowMinute - createMinute;
        if (minuteDistance > 1) {
          return minuteDistance + "分钟前";
        } else {
          return "刚刚";
        }
      }
    }
    // The calendar now holds today, so stepping back one day compares the date against yesterday,
    // which is shown as a prefix plus HH:mm.
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    int yesterdayYear = calendar.get(Calendar.YEAR);
    int yesterdayMonth = (calendar.get(Calendar.MONTH) + 1);
    int yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
    if (yesterdayYear == createYear && yesterdayMonth == createMonth && yesterdayDay == createDay) {
      //yesterday
      sdf.applyPattern("HH:mm");
      return "昨天 " + sdf.format(date);
    }
    // One more step back checks the day before yesterday; any older date shows month-day and time
    // without the year.
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    int dayBeforeYear = calendar.get(Calendar.YEAR);
    int dayBeforeMonth = (calendar.get(Calendar.MONTH) + 1);
    int dayBeforeDay = calendar.get(Calendar.DAY_OF_MONTH);
    if (dayBeforeYear == createYear && dayBeforeMonth == createMonth && dayBeforeDay == createDay) {
      //2days ago
      sdf.applyPattern("HH:mm");
      return "前天 " + sdf.format(date);
    } else {
      sdf.applyPattern("M-dd HH:mm");
      return sdf.format(date);
    }
  }
}
