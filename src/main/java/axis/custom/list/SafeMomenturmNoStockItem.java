/*
 * Shows one full-row message label when a list has no entries: kind 0 gives the no-holdings text
 * and any other kind gives the no-trade-history text. The constructor sizes the row for an
 * AbsListView and builds and adds the label through makeLabel, and free releases that label.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.MyStockCellInfo;
import axis.form.objects.axLabel;

/**
 * 보유종목 또는 매매내역이 없을 때 표시하는 Item
 */
public class SafeMomenturmNoStockItem extends FrameLayout {
  private static final int BOTTOM_FONTSIZE = 19;

  private MyStockCellInfo  m_cellInfo      = null;

  /**
   * This row is 100 design units tall, and the name rect below covers the whole item, so the
   * message fills the row.
   */
  private final int        ITEM_WIDTH      = (int) AxisLayout.sharedLayout().convertToWidth(540);
  private final int        ITEM_HEIGHT     = (int) AxisLayout.sharedLayout().convertToHeight(100);

  private final int        NAME_TOP        = (int) AxisLayout.sharedLayout().convertToHeight(0);
  private final int        NAME_LEFT       = (int) AxisLayout.sharedLayout().convertToWidth(0);
  private final int        NAME_WIDTH      = ITEM_WIDTH;
  private final int        NAME_HEIGHT     = ITEM_HEIGHT;
  private final Rect       NAME_RECT       = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

  private Context          m_context       = null;

  private axLabel          m_lbLine        = null;

  public SafeMomenturmNoStockItem(Context context, int kind) {
    super(context);

    m_context = context;
    setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));


    initializeItems(kind);
  }

  private void initializeItems(int kind) {
    String content = "보유종목이 존재하지 않습니다.";
    // Any nonzero kind, such as 1 or -1, selects the trade-history message.
    if(kind != 0){
    	content = "매매내역이 존재하지 않습니다.";
    }

    // The message uses alignment 0 and AxisColor index 121; makeLabel turns the properties value 2
    // into 0x802.
    m_lbLine = makeLabel(NAME_RECT, content, BOTTOM_FONTSIZE, (int) AxisColor.getColor(121), 0, null, null, 2);

    addView(m_lbLine.getView());
  }

  private axLabel makeLabel(Rect rect, String strName, int nFont, int nTextColor, int nTextAlign, String strMargin, String strBack, int dwProperties) {

    fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();

    props.m_properties = dwProperties | 0x800 | 2;
    props.m_rect = rect;
    props.m_fontSize = nFont;
    props.m_fontStyle = 3;
    props.m_dataAlignment = nTextAlign;
    props.m_textColor = nTextColor;
    props.m_alpha = 0x64;
    // The paint color is fixed at 0 here, not taken from a constructor argument.
    props.m_paintColor = 0L;
    props.m_data = strName;
    props.m_Margin = strMargin;
    props.m_backImage = strBack;

    return new axLabel(m_context, props, props.m_rect);
  }

  /**
   * The label is the only widget this row creates, so releasing it frees everything built in
   * initializeItems.
   */
  public void free() {
    m_lbLine.free();
  }
}
