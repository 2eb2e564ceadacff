/*
 * Status card that finds its child views after inflation and lets the caller fill the date, head,
 * title and tips texts, switch between the has-period layout and the no-period view, and wire the
 * record-period and pregnancy-loss rows. The record-period row is shared: setHealthTitle shows or
 * hides it by title, while setRecordPeriodEvent and setBabyBornLayout show it with their own text
 * and click handler, so the last call decides what it shows. Most setters return early while their
 * view is still null, so calls made before inflation are dropped.
 */
package com.jalnolor.shecare.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.widget.NoPeriodView;
import com.jalnolor.shecare.helper.UrlConstants;

public class RevisionHealthStateView extends LinearLayout {

  private TextView  healthDateText;
  private TextView  healthHeadText;
  private TextView  healthTitleText;
  private TextView  healthDateTipsText;
  private TextView recordPeriodText;
  private View recordPeriodView;
  private TextView recordLossText;
  private View temperatureFaqView;
  private LinearLayout healthContainer;

  private View hasPeriodLayout;
  private NoPeriodView noPeriodView;


  public RevisionHealthStateView(@NonNull Context context) {
    super(context);
  }

  public RevisionHealthStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RevisionHealthStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Child views exist only once the XML is inflated, so the lookups happen here; in a constructor
   * they would all return null.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    healthHeadText = findViewById(R.id.healthHead);
    healthTitleText = findViewById(R.id.healthTitle);
    healthDateText = findViewById(R.id.healthDate);
    healthContainer = findViewById(R.id.healthContainer);
    recordPeriodText = findViewById(R.id.recordPeriod);
    recordPeriodView = findViewById(R.id.recordPeriodView);
    recordLossText = findViewById(R.id.recordLoss);
    healthDateTipsText = findViewById(R.id.healthDateTips);
    temperatureFaqView = findViewById(R.id.home_temperature_faq_view);

    hasPeriodLayout = findViewById(R.id.layout_home_has_period);
    noPeriodView = findViewById(R.id.layout_home_no_period);

    // Opens the routed help page, passing homeTemperatureBannerUrl under the key url.
    temperatureFaqView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.homeTemperatureBannerUrl);
      }
    });
  }

  /**
   * The callback doubles as the mode switch: null shows the has-period layout, non-null shows the
   * no-period view and forwards its click to the callback. There is no null check on the views
   * here, so this must run after inflation.
   */
  public void setNoPeriodEvent(ClickCallback callback) {
    if (callback == null) {
      hasPeriodLayout.setVisibility(View.VISIBLE);
      noPeriodView.setVisibility(View.GONE);
    } else {
      hasPeriodLayout.setVisibility(View.GONE);
      noPeriodView.setVisibility(View.VISIBLE);
      noPeriodView.setClickEvent(new NoPeriodView.OnNoPeriodClickCallback() {
        @Override public void click() {
          callback.click();
        }
      });
    }
  }

  /**
   * Sets the delay hint and routes the row's click to callback, which is invoked unchecked, so a
   * null callback throws only when the row is tapped.
   */
  public void setRecordPeriodEvent(ClickCallback callback) {
    if(recordPeriodView == null) return;

    recordPeriodView.setVisibility(View.VISIBLE);
    recordPeriodText.setText(R.string.period_delay_hint);
    recordPeriodView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        callback.click();
      }
    });
  }

  /**
   * Compound drawables are cleared, so the record-period text shows the baby-born label with no
   * icon. A null callback makes the click a no-op. The pregnancy-loss row beside it calls
   * lossCallback.
   */
  public void setBabyBornLayout(ClickCallback callback, ClickCallback lossCallback) {
    if(recordPeriodView == null) return;

    recordPeriodView.setVisibility(View.VISIBLE);
    recordPeriodText.setText(getResources().getString(R.string.baby_born));
    recordPeriodText.setCompoundDrawables(null, null, null, null);
    recordPeriodView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if(callback != null) {
          callback.click();
        }
      }
    });
    // lossCallback, unlike callback, is invoked without a null check.
    recordLossText.setVisibility(View.VISIBLE);
    recordLossText.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        lossCallback.click();
      }
    });
  }

  /**
   * An empty date clears the text but keeps the current visibility, while setHealthDateTips also
   * hides its view.
   */
  public void setHealthDate(String healthDate) {
    if (healthDateText == null) return;

    if (TextUtils.isEmpty(healthDate)) {
      healthDateText.setText("");
    } else {
      healthDateText.setVisibility(View.VISIBLE);
      healthDateText.setText(healthDate);
    }
  }

  public void setHealthDateTips(String healthDateTips) {
    if (healthDateTipsText == null) return;

    if (TextUtils.isEmpty(healthDateTips)) {
      healthDateTipsText.setText("");
      // INVISIBLE rather than GONE keeps the tips' space, so the views around it do not shift.
      healthDateTipsText.setVisibility(INVISIBLE);
    } else {
      healthDateTipsText.setVisibility(VISIBLE);
      healthDateTipsText.setText(healthDateTips);
    }
  }

  public void setHealthHead(String healthHead) {
    if (healthHeadText == null) return;

    if (TextUtils.isEmpty(healthHead)) {
      healthHeadText.setText("");
    } else {
      healthHeadText.setVisibility(View.VISIBLE);
      healthHeadText.setText(healthHead);
    }
  }

  public void setHealthTitle(String healthTitle) {
    if (healthTitleText == null) return;

    // Every title update hides the pregnancy-loss row, so setBabyBornLayout has to be called after
    // setHealthTitle for that row to stay visible.
    recordLossText.setVisibility(View.GONE);
    if (TextUtils.isEmpty(healthTitle)) {
      healthTitleText.setVisibility(View.GONE);
      recordPeriodView.setVisibility(View.GONE);
    } else {
      healthTitleText.setVisibility(View.VISIBLE);
      healthTitleText.setText(healthTitle + " ");

      // Matching is on exact localized text: only the later-menstruation title sets the delay
      // hint, while the delayed-due-date title shows the row with whatever text and click handler
      // were set last, such as the baby-born label.
      if (TextUtils.equals(healthTitle, getContext().getString(R.string.menstruation_later))) {
        recordPeriodView.setVisibility(View.VISIBLE);
        recordPeriodText.setText(R.string.period_delay_hint);
      } else if (TextUtils.equals(healthTitle, getContext().getString(R.string.delayed_due_date))) {
        recordPeriodView.setVisibility(View.VISIBLE);
      } else {
        recordPeriodView.setVisibility(View.GONE);
      }
    }
  }

  public interface ClickCallback {
    void click();
  }
}
