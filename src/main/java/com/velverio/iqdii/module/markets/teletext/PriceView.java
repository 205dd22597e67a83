/*
 * Draws a quote panel by hand on top of a TextView: a column of recent trade ticks, a spread strip
 * with a tappable 5/10 level badge, an optional buy/sell commission-ratio bar, and bid/ask columns
 * with volumes and broker counts. Callers hand in a Trade and a StockPrice through the setters or
 * postInvalidate(Trade), and onDraw reads both along with TeletextGlobal flags such as
 * isDelayedService and language. A single Point cursor is moved down the canvas by onDraw and then
 * handed to drawBidAskView, which keeps moving it, so where each section lands depends on how far
 * the sections above moved it. onDraw also records btnRectF, which onTouchEvent hit-tests to flip
 * the static DEFAULT_NUM between 5 and 10, notify the OnNumSelectListener and redraw, so the badge
 * can only be tapped after a frame has drawn the spread strip.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.view.StockBaojiaPopWindow;
import com.velverio.iqdii.util.PixelUtil;

/**
 * 方法描述：显示Trade数据的View
 */
public class PriceView extends TextView {

    /**
     * Besides the shared setup, this constructor resets DEFAULT_NUM to 5. Because that field is
     * static, the reset also changes the level shown by every other PriceView on its next draw.
     * The other two constructors leave it as it is.
     */
    public PriceView(Context context) {
        super(context);
        DEFAULT_NUM = 5;
        initialize();
    }


    public PriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Caches colours, sizes and label strings from resources so that onDraw does not look them up.
     * It runs after the field initialisers, so paint already holds the TextView's own TextPaint
     * and BtnBgLevelPaint already exists when both are configured here. highlightPaint starts as a
     * copy of paint and is then styled on its own, so later changes to one do not reach the other.
     */
    private void initialize() {
        res = getResources();
        TeletextUtil.setLocale(res);

        // 加载资源文件中的颜色数据
        teletext_price_unchanged_color = res.getColor(R.color.teletext_price_unchanged);
        tradeRecordsBgColor = res.getColor(R.color.teletext_label_trade_records_bg);
        tradeRecordsFgColor = res.getColor(R.color.teletext_label_trade_records_fg);

        priceRedContrastColor = res.getColor(R.color.teletext_price_red_contrast_bg);
        priceGreenContrastColor = res.getColor(R.color.teletext_price_green_contrast_bg);

        teletext_price_redbg_fg_color = res.getColor(R.color.teletext_price_redbg_fg);
        teletext_price_greenbg_fg_color = res.getColor(R.color.teletext_price_greenbg_fg);

        // Commission-ratio text is drawn in opaque white over the buy and sell bar colours set on
        // the next two lines.
        commissionRatioFgColor = 0xffffffff;
        buyCommissionRatioBgColor = res.getColor(R.color.base_red_value);
        sellCommissionRatioBgColor = res.getColor(R.color.base_blue_value);

        delayTipFgColor = res.getColor(R.color.teletext_delay_tip_fg);

        // Broker colours are fixed ARGB values rather than resources. buyBrokersFg also colours
        // the buy label and the buy-side rows, and sellBrokersFg does the same for the sell side.
        sellBrokersFg = 0xff308FFF;
        buyBrokersFg = 0xffED4E46;

        // priceDimen is the text size that paint is set back to after each large bid/ask price,
        // and the size highlightPaint uses to measure the spread text.
        priceDimen = res.getDimension(R.dimen.teletext_sp16);

        tradeRecordsLabel = res.getString(R.string.teletext_trade_recordes);
        buyLabel = res.getString(R.string.teletext_buy_label);
        sellLabel = res.getString(R.string.teletext_sale_label);
        delayTip1 = res.getString(R.string.teletext_price_delay_tip1);
        delayTip2 = res.getString(R.string.teletext_price_delay_tip2);

        marginPading = (int) dp2px(getResources().getDimension(R.dimen.priceview_margin));
        LogUtils.d(marginPading);
        point = new Point(0, 0);
        highlightPaint = new Paint(paint);

        // Badge settings: a 2 px outline when the badge is stroked and 14 dp text for its digit.
        // Style and colour are set again on each draw in onDraw.
        BtnBgLevelPaint.setAntiAlias(true);
        BtnBgLevelPaint.setStrokeWidth(2);
        BtnBgLevelPaint.setTextSize(dp2px(14));
    }

    public Trade getTrade() {
        return trade;
    }

    /**
     * Neither this setter nor setStockPrice redraws the view, so the caller must invalidate
     * afterwards. onDraw treats a null value for either one as absent data and falls back to
     * simpler output.
     */
    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public StockPrice getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(StockPrice stockPrice) {
        this.stockPrice = stockPrice;
    }

    /**
     * Stores the new trade and asks for a redraw through postInvalidate, which may be called off
     * the UI thread. The StockPrice used for decimals and for the lower sections stays whatever
     * was set last.
     */
    public void postInvalidate(Trade trade) {
        this.trade = trade;
        postInvalidate();
    }

    /**
     * Only delegates to the superclass. The cached width field is not refreshed here (see onDraw).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // width is read only on a draw where it is still 0 and is then kept, while height is
        // re-read on every draw. All horizontal positions below come from this cached width.
        if (width == 0) {
            this.width = getMeasuredWidth();
        }
        height = getMeasuredHeight();

        // Row height is the distance from the font's top to its descent, rounded up. For example,
        // top -38.2 and descent 9.6 give ceil(47.8) = 48. diffY, one row, is the vertical step
        // used by every line below.
        Paint.FontMetrics fm = paint.getFontMetrics();
        final int fontHeight = (int) Math.ceil(fm.descent - fm.top);
        final int diffY = fontHeight;

        // The lower area, from six rows down (288 px when a row is 48) to the bottom, gets one
        // tint on the left half for the buy side and another on the right half for the sell side.
        // The sell rectangle starts one pixel past the middle.
        mBuyRect.set(0, diffY * 6, width / 2, height);
        mSellRect.set(width / 2 + 1, diffY * 6, width, height);

        mBgPaint.setColor(0xFFEFF7FF);
        canvas.drawRect(mSellRect, mBgPaint);

        mBgPaint.setColor(0xFFFEF2F1);
        canvas.drawRect(mBuyRect, mBgPaint);
        // point is reused between frames, so it is reset to the origin before each layout pass.
        point.set(0, 0);
        boolean isIndexPrice = false;
        boolean isFuturesPrice = false;
        // isIndexPrice is true only when the quote's child is an IndexPriceChildren.
        // isFuturesPrice is true when reqCode equals one of TeletextGlobal.HK_FUTURES_CODES. Both
        // stay false when stockPrice is null.
        if (stockPrice != null) {
            if (stockPrice.child != null) {
                if (stockPrice.child instanceof IndexPriceChildren) {
                    isIndexPrice = true;
                } else {
                    isIndexPrice = false;
                }
            }
            for (int i = 0; i < TeletextGlobal.HK_FUTURES_CODES.length; i++) {
                if (TeletextGlobal.HK_FUTURES_CODES[i].equals(stockPrice.reqCode)) {
                    isFuturesPrice = true;
                    break;
                }
            }
        }

        point.y = fontHeight;
        // Only the trade branch assigns this, from tickCount. The no-trade branch below still sees
        // 0.
        int tradeRecordsCount = 0; // 记录交易记录
        // Tick rows reserved: 4 by default and for non-index quotes; for index quotes, 4 under the
        // delayed service and 5 otherwise. The space is reserved even when fewer ticks are drawn,
        // because point.y is later advanced by limitRecords rows regardless.
        int limitRecords = MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS;
        if (stockPrice != null) {
            if (stockPrice.child instanceof IndexPriceChildren) {
                if (TeletextGlobal.isDelayedService) {
                    limitRecords = MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS;
                } else {
                    limitRecords = MAX_INDEX_HISTORY_TRADE_RECORDS;
                }
            }
        }
        // With a trade, a background strip as wide as the formatted code is painted on the first
        // row, and the first tick row is drawn on that same row. Unlike the else branch, point.y
        // is not advanced here.
        if (trade != null) {
            String stockCode = trade.reqKey;

            // 股票代码
            stockCode = TeletextUtil.getStockCodeDisplayString(stockCode);
            int stockCodeWidth = (int) Math.ceil(paint.measureText(stockCode));

            paint.setColor(tradeRecordsBgColor);
            // The strip runs from a quarter row below the previous row's baseline to a quarter row
            // below this baseline. With a 48 px row and baseline 48, it covers y 12 to 60.
            canvas.drawRect(point.x, point.y - fontHeight + (fontHeight >> 2),
                    point.x + stockCodeWidth,
                    point.y + (fontHeight >> 2), paint);

            paint.setColor(tradeRecordsFgColor);

            String lblTradeRecords = tradeRecordsLabel;
            if (stockPrice != null && stockPrice.child instanceof StockPriceChildren) {
                StockPriceChildren child = (StockPriceChildren) stockPrice.child;
                tradeRecordsCount = child.tickCount;
                String s = lblTradeRecords + "(" + tradeRecordsCount + ")";
            }

            // 绘制交易记录
            paint.setColor(0xff414141);
            paint.setFakeBoldText(false);
            paint.setFakeBoldText(true);
            int tempY = point.y;
            int loopSize;
            // Draws at most limitRecords ticks, taken from the start of subList, and also stops
            // once the next baseline would pass the view's height. For example, 7 ticks with
            // limitRecords 4 draw indexes 0 to 3.
            if (trade.subList.size() > limitRecords) {
                loopSize = limitRecords;
            } else {
                loopSize = trade.subList.size();
            }
            // 每行依次绘制: 时间、成交数量、价格、升降箭头
            for (int i = 0; i < loopSize; i++) {

                TradeChildren child = trade.subList.get(i);
                // 显示交易时间
                paint.setColor(0xff7f7f7f);
                // formatTime shortens the time to hours and minutes, and child.type, cast to a
                // char, is appended after a space.
                String time = formatTime(child.time);
                canvas.drawText(time + " " + (char) (child.type), point.x, tempY, paint);
                paint.setColor(0xff414141);

                //显示成交量
                String tradeCount = TeletextUtil.volumeFormat(child.share, TeletextGlobal.language, true);
                tradeCount = TeletextUtil.backPointZero(tradeCount);
                // The volume column is centred. With width 1080 and a 120 px text, it starts at x
                // = (1080 - 120) / 2 = 480.
                int secColWidth = (int) Math.ceil(paint.measureText(tradeCount));
                point.x = (width - secColWidth) / 2;
                canvas.drawText(tradeCount, point.x, tempY, paint);

                //显示价格数据
                String price = "" + child.price;

                // 根据类型决定小数位数
                if (stockPrice != null && stockPrice.child != null) {
                    // Decimal places depend on the quote. Index quotes use a rounded integer for
                    // EHSI and one decimal otherwise. Other quotes use the accuracy of their
                    // BasePriceModel child. With no stockPrice or no child, the price's plain
                    // string form is kept.
                    if (stockPrice.child instanceof IndexPriceChildren) {
                        // 指数: EHSI取整, 其余保留一位小数
                        if ("EHSI".equals(trade.reqKey)) {
                            price = (Math.round(child.price)) + "";
                        } else {
                            price = TeletextUtil.decimalFormat(child.price, 1);
                        }
                    } else {
                        // Any non-index child is cast to BasePriceModel; a child of another type
                        // would throw ClassCastException here.
                        price = TeletextUtil.decimalFormat(child.price, ((BasePriceModel) stockPrice.child).accuracy);
                    }
                }
                String upDownSymbol = "";
                // Direction 1 gets a down arrow, and every other value, including 0, gets an up
                // arrow. The arrow is then coloured with getStockColor index 1 or 0 to match, the
                // same indices getColor uses for falling and rising prices.
                if (child.direction == 1) {
                    upDownSymbol += " \u2193";
                } else {
                    upDownSymbol += " \u2191";
                }

                int priceWidth = (int) Math.ceil(paint.measureText(price));
                int upDownWidth = (int) Math.ceil(paint.measureText(upDownSymbol));
                // Price and arrow are right-aligned as one unit. With width 1080, a 90 px price
                // and a 30 px arrow, the price starts at 960 and the arrow at 1050.
                point.x = width - (priceWidth + upDownWidth);

                paint.setColor(0xff414141);
                // 显示价格
                canvas.drawText(price, point.x, tempY, paint);
                //显示红绿色标识
                if (child.direction == 1) {
                    // down
                    paint.setColor(TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1));
                } else {
                    // up
                    paint.setColor(TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0));
                }
                canvas.drawText(upDownSymbol, point.x + priceWidth, tempY, paint);

                // next line
                point.x = 0;
                // point.x is back at 0 for the next row's time column, and each row moves down one
                // font height.
                tempY += diffY;
                if (tempY > height) {
                    break;
                }
            }
        } else {
            // Without a trade, the code and label are drawn in white on the first row and point.y
            // moves down one row, so the sections below start one row lower than when ticks are
            // shown.
            paint.setColor(0xffffffff);
            String stockCode = "";
            if (stockPrice != null) {
                if (stockPrice.reqCode != null) {
                    stockCode = stockPrice.reqCode;
                }
            }
            // stockCode stays empty when stockPrice or its reqCode is null. The null check below
            // guards against getStockCodeDisplayString returning null.
            stockCode = TeletextUtil.getStockCodeDisplayString(stockCode);
            int stockCodeWidth = 0;
            if (stockCode != null) {
                stockCodeWidth = (int) Math.ceil(paint.measureText(stockCode));
                canvas.drawText(stockCode, point.x, point.y, paint);
            }
            String lblTradeRecords = tradeRecordsLabel;
            if (stockPrice != null && stockPrice.child instanceof StockPriceChildren) {
                lblTradeRecords = tradeRecordsLabel + "(" + tradeRecordsCount + ")";
            }
            // The label sits 10 px after the code text, so an empty code leaves it at x = 10.
            canvas.drawText(lblTradeRecords, point.x + stockCodeWidth + 10, point.y, paint);
            point.y += diffY;
        }

        // 买入卖出
        point.y += limitRecords * diffY;
        // By here point.y has moved past the reserved tick rows. With a trade, a 48 px row and
        // limitRecords 4, it is 48 + 192 = 240; without a trade it is 288. Everything below is
        // drawn only for StockPriceChildren quotes.
        if (stockPrice != null && stockPrice.child instanceof StockPriceChildren) {
            StockPriceChildren child = (StockPriceChildren) stockPrice.child;

            // highlightPaint carries the larger priceDimen size in bold, and the centring below is
            // measured with it.
            highlightPaint.setTextSize(priceDimen);
            // 加粗文字
            highlightPaint.setFakeBoldText(true);

            // 价差
            String accuray = TeletextUtil.decimalFormat(BizCalculator.getPriceDownDiff(child.nominalPrice), child.accuracy);
            // The spread is the value from BizCalculator.getPriceDownDiff for the nominal price.
            // It is formatted to the quote's accuracy and shown twice around a slash after a fixed
            // label.
            accuray = "价差   " + accuray + "/" + accuray;

            int buyPriceOneWidth = (int) Math.ceil(highlightPaint.measureText(accuray + ""));
            // Centres the measured spread text in the left half. Width 1080 and a 300 px text give
            // x = (540 - 300) / 2 = 120.
            point.x = (width / 2 - buyPriceOneWidth) / 2;

            // 买一价背景的颜色需要根据参考价做比较,然后有不同的颜色
            int tempBuyPriceBgColor = getColor(child.buyPrice, child.prvClosePrice);
            getContrastColor(tempBuyPriceBgColor);

            // 价差背景及分割线
            paint.setColor(getResources().getColor(R.color.dot_line_color));
            paint.setAntiAlias(true);
            highlightPaint.setColor(tradeRecordsBgColor);
            // The strip behind the spread covers the left half, from a quarter row below the
            // previous baseline to half a row plus 20 px below the current baseline. The divider
            // line starts at the strip's top edge and crosses the full width.
            canvas.drawRect(0, point.y - fontHeight + (fontHeight >> 2), width / 2, point.y + (fontHeight >> 1) + 20, highlightPaint);

            canvas.drawLine(0, point.y - fontHeight + (fontHeight >> 2), width, point.y - fontHeight + (fontHeight >> 2), paint);
            //股数级别
            int rectfY = point.y - fontHeight + (fontHeight >> 2);
            // The level badge sits at the right end of this row: horizontally from 35 dp left of
            // the right edge to 2 px from it, and vertically from 2 dp to 20 dp below the strip's
            // top. The rectangle is rebuilt on every draw and kept in btnRectF for onTouchEvent,
            // so taps only hit where the badge was last drawn.
            btnRectF = new RectF(width - dp2px(35), rectfY + dp2px(2), width - 2, rectfY + dp2px(20));
            paint.setColor(sellCommissionRatioBgColor);

            // Digit baseline, 16 dp below the strip's top, inside the badge's 2 dp to 20 dp band.
            float levelY = rectfY + dp2px(16);

            // In 5 mode the badge is an outline with the digit in the sell colour. In 10 mode it
            // is filled with that colour and the digit is white. The two-digit "10" starts 3 dp
            // further left than "5".
            if (DEFAULT_NUM == 5) {
                BtnBgLevelPaint.setStyle(Paint.Style.STROKE);
                BtnBgLevelPaint.setColor(sellCommissionRatioBgColor);
                float levelX = width - 2 - dp2px(22);
                canvas.drawRoundRect(btnRectF, 5, 5, BtnBgLevelPaint);
                BtnBgLevelPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(DEFAULT_NUM + "", levelX, levelY, BtnBgLevelPaint);
            } else {
                BtnBgLevelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                BtnBgLevelPaint.setColor(sellCommissionRatioBgColor);
                canvas.drawRoundRect(btnRectF, 5, 5, BtnBgLevelPaint);
                float levelX = width - 2 - dp2px(25);
                BtnBgLevelPaint.setColor(0xffffffff);
                BtnBgLevelPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(DEFAULT_NUM + "", levelX, levelY, BtnBgLevelPaint);
                paint.setColor(tradeRecordsBgColor);
            }

            getFgColorByBgColor(tempBuyPriceBgColor);

            paint.setColor(getResources().getColor(R.color.view_accuray_color));
            // The spread text is drawn with paint, in view_accuray_color, 5 dp right of the
            // centred x and a quarter row below the baseline.
            canvas.drawText(accuray, point.x + dp2px(5), point.y + (fontHeight >> 2), paint);

            int sellPriceOneWidth = (int) Math.ceil(highlightPaint.measureText(child.sellPrice + ""));

            point.x = width / 2 + (width / 2 - sellPriceOneWidth) / 2;

            // 卖一价背景的颜色需要根据参考价做比较,然后有不同的颜色
            int sellPriceBgColor = getColor(child.sellPrice, child.prvClosePrice);
            highlightPaint.setColor(tradeRecordsBgColor);
            int sellPriceFgColor = getFgColorByBgColor(sellPriceBgColor);
            highlightPaint.setColor(sellPriceFgColor);

            // 绘制委比数据
            point.y += diffY >> 1;

            // The ratio bar starts half a row below the spread baseline.
            paint.setFakeBoldText(true);


            // The commission-ratio bar is drawn only for the live service; under the delayed
            // service this whole block is skipped.
            if (!TeletextGlobal.isDelayedService) {

                String strBuyCommissionRatio = null;
                String strSellCommissionRatio = null;

                // 需要判断是否要显示委比
                double buyCommissionRatio = BizCalculator.getCommissionRatio_10(child, true);

                // getCommissionRatio_10 gives the buy share as a fraction, and a negative value
                // leaves both strings null so nothing is drawn. The buy percentage has one decimal
                // and the sell one is 100 minus it: 0.625 gives "62.5%" and "37.5%". Each then
                // passes through TeletextUtil.subNumber with 8.
                if (buyCommissionRatio >= 0.0) {
                    strBuyCommissionRatio = TeletextUtil.decimalFormat(100.0 * buyCommissionRatio, 1) + "%";
                    strBuyCommissionRatio = TeletextUtil.subNumber(strBuyCommissionRatio,8);
                    strSellCommissionRatio = TeletextUtil.decimalFormat(100.0 - 100.0 * buyCommissionRatio, 1) + "%";
                    strSellCommissionRatio = TeletextUtil.subNumber(strSellCommissionRatio,8);
                }

                if (strBuyCommissionRatio != null && strSellCommissionRatio != null) {
                    // The bar splits the full width at the buy fraction, rounded up. With 0.625
                    // and width 1080, the buy colour fills 0 to 675 and the sell colour 675 to
                    // 1080.
                    int buyRatioRectWidth = (int) Math.ceil(width * buyCommissionRatio);
                    // 买入
                    paint.setColor(buyCommissionRatioBgColor);
                    canvas.drawRect(0, point.y, buyRatioRectWidth, point.y + fontHeight, paint);

                    // 卖出
                    paint.setColor(sellCommissionRatioBgColor);
                    canvas.drawRect(buyRatioRectWidth, point.y, width, point.y + fontHeight, paint);

                    // 文字
                    paint.setColor(commissionRatioFgColor);
                    // The text baseline moves down three quarters of a row, inside the one-row
                    // bar. This step happens only when the bar is drawn. The buy figure sits 5 dp
                    // from the left edge, and the sell figure is right-aligned 5 dp from the right
                    // edge.
                    point.y += (diffY >> 1) + (diffY >> 2);
                    float sellRatioTextWidth = paint.measureText(strSellCommissionRatio);
                    canvas.drawText(strBuyCommissionRatio, dp2px(5), point.y, paint);
                    canvas.drawText(strSellCommissionRatio, width - sellRatioTextWidth - dp2px(5), point.y, paint);
                }
            }

            // Moves one more row down. The grey separator is drawn a quarter row below the
            // previous baseline, ending one pixel lower than it starts. point.y is then placed on
            // the line, so drawBidAskView counts its rows from there.
            point.y += diffY;
            // 画一条灰色的分割线

            float lineMargin = 1;
            float startRectY = point.y - fontHeight + (fontHeight >> 2);
            paint.setColor(0xff414141);
            canvas.drawLine(0, startRectY, width, startRectY + lineMargin, paint);
            point.y = (int) (startRectY + lineMargin);
            // Both branches make the same call, so the bid/ask block is drawn whatever these four
            // flags are. drawBidAskView moves point further down.
            if (!isDisplay5BidAsk && !TeletextGlobal.isDelayedService && !isFuturesPrice && !isIndexPrice) {
                drawBidAskView(canvas, stockPrice, isDisplay5BidAsk, point, diffY);
            } else {
                drawBidAskView(canvas, stockPrice, isDisplay5BidAsk, point, diffY);
            }


        }
        requestLayout();
    }

    /**
     * Draws the bid/ask labels and, for stock children, either the price and volume rows or two
     * centred delay notices. It continues from the Point passed in and moves point.y. The buy
     * column uses its own tempY so that the sell column can start again from the same price row.
     */
    private void drawBidAskView(Canvas canvas, StockPrice stockPrice, boolean isDisplay5BidAsk, Point point, int diffY) {

        if (isDisplay5BidAsk && !TeletextGlobal.isDelayedService || !isDisplay5BidAsk) {

        }
        // The label row is one row below the separator. The buy label sits at 5 dp and the sell
        // label 5 dp right of the middle.
        point.y += diffY;
        paint.setFakeBoldText(false);

        // 画buyPrice
        paint.setColor(buyBrokersFg);
        canvas.drawText(buyLabel, dp2px(5), point.y, paint);
        // 画sellPrice
        paint.setColor(sellBrokersFg);
        canvas.drawText(sellLabel, width / 2.0F + dp2px(5), point.y, paint);
        if (stockPrice != null && stockPrice.child instanceof StockPriceChildren) {
            // show broker
            StockPriceChildren child = (StockPriceChildren) stockPrice.child;
            // Same as !isDelayedService || !isDisplay5BidAsk. Detail rows show unless five-level
            // mode coincides with the delayed service, which falls through to the delay notices in
            // the else branch.
            if (isDisplay5BidAsk && !TeletextGlobal.isDelayedService || !isDisplay5BidAsk) {
                paint.setFakeBoldText(true);

                String buyVolume1 = "";
                String buyVolume2 = "";
                String buyVolume3 = "";
                String buyVolume4 = "";
                String buyVolume5 = "";
                String buyVolume6 = "";
                String buyVolume7 = "";
                String buyVolume8 = "";
                String buyVolume9 = "";
                String buyVolume10 = "";
                // A zero volume stays an empty string, so that level shows only the bracketed
                // broker field. Nonzero volumes go through volumeFormat in the current language
                // and then backPointZero.
                if (child.buyVolume != 0) {
                    buyVolume1 = TeletextUtil.volumeFormat(child.buyVolume, TeletextGlobal.language, true);
                    buyVolume1 = TeletextUtil.backPointZero(buyVolume1);
                }

                if (child.buyVolume2 != 0) {
                    buyVolume2 = TeletextUtil.volumeFormat(child.buyVolume2, TeletextGlobal.language, true);
                    buyVolume2 = TeletextUtil.backPointZero(buyVolume2);
                }

                if (child.buyVolume3 != 0) {
                    buyVolume3 = TeletextUtil.volumeFormat(child.buyVolume3, TeletextGlobal.language, true);
                    buyVolume3 = TeletextUtil.backPointZero(buyVolume3);
                }

                if (child.buyVolume4 != 0) {
                    buyVolume4 = TeletextUtil.volumeFormat(child.buyVolume4, TeletextGlobal.language, true);
                    buyVolume4 = TeletextUtil.backPointZero(buyVolume4);
                }

                if (child.buyVolume5 != 0) {
                    buyVolume5 = TeletextUtil.volumeFormat(child.buyVolume5, TeletextGlobal.language, true);
                    buyVolume5 = TeletextUtil.backPointZero(buyVolume5);
                }

                if (child.buyVolume6 != 0) {
                    buyVolume6 = TeletextUtil.volumeFormat(child.buyVolume6, TeletextGlobal.language, true);
                    buyVolume6 = TeletextUtil.backPointZero(buyVolume6);
                }

                if (child.buyVolume7 != 0) {
                    buyVolume7 = TeletextUtil.volumeFormat(child.buyVolume7, TeletextGlobal.language, true);
                    buyVolume7 = TeletextUtil.backPointZero(buyVolume7);
                }

                if (child.buyVolume8 != 0) {
                    buyVolume8 = TeletextUtil.volumeFormat(child.buyVolume8, TeletextGlobal.language, true);
                    buyVolume8 = TeletextUtil.backPointZero(buyVolume8);
                }

                if (child.buyVolume9 != 0) {
                    buyVolume9 = TeletextUtil.volumeFormat(child.buyVolume9, TeletextGlobal.language, true);
                    buyVolume9 = TeletextUtil.backPointZero(buyVolume9);
                }

                if (child.buyVolume10 != 0) {
                    buyVolume10 = TeletextUtil.volumeFormat(child.buyVolume10, TeletextGlobal.language, true);
                    buyVolume10 = TeletextUtil.backPointZero(buyVolume10);
                }

                // Each level's text is its volume followed by the broker field in brackets, joined
                // by string concatenation.
                String buyText1 = buyVolume1 + "(" + child.buyBrokers + ")";
                String buyText2 = buyVolume2 + "(" + child.buyBrokers2 + ")";
                String buyText3 = buyVolume3 + "(" + child.buyBrokers3 + ")";
                String buyText4 = buyVolume4 + "(" + child.buyBrokers4 + ")";
                String buyText5 = buyVolume5 + "(" + child.buyBrokers5 + ")";
                String buyText6 = buyVolume6 + "(" + child.buyBrokers6 + ")";
                String buyText7 = buyVolume7 + "(" + child.buyBrokers7 + ")";
                String buyText8 = buyVolume8 + "(" + child.buyBrokers8 + ")";
                String buyText9 = buyVolume9 + "(" + child.buyBrokers9 + ")";
                String buyText10 = buyVolume10 + "(" + child.buyBrokers10 + ")";

                // These widths are measured before the text size changes below, so they use the
                // size paint holds at this point.
                float buyprice = paint.measureText(child.buyPrice + "");
                float buyVolume1TextWidth = paint.measureText(buyText1);
                float buyVolume2TextWidth = paint.measureText(buyText2);
                float buyVolume3TextWidth = paint.measureText(buyText3);
                float buyVolume4TextWidth = paint.measureText(buyText4);
                float buyVolume5TextWidth = paint.measureText(buyText5);
                float buyVolume6TextWidth = paint.measureText(buyText6);
                float buyVolume7TextWidth = paint.measureText(buyText7);
                float buyVolume8TextWidth = paint.measureText(buyText8);
                float buyVolume9TextWidth = paint.measureText(buyText9);
                float buyVolume10TextWidth = paint.measureText(buyText10);

                int tempY = point.y;
                paint.setColor(0xff000000);
                // The best bid price is drawn in black at 18 dp on the label row, right-aligned 20
                // dp left of the middle. The size is then set back to priceDimen, which paint
                // keeps for the rest of this draw and for later frames.
                paint.setTextSize(dp2px(18));
                canvas.drawText(child.buyPrice + "", width / 2.0F - buyprice - dp2px(20), tempY, paint);
                paint.setTextSize(priceDimen);
                paint.setColor(buyBrokersFg);
                // Volume rows start 3 dp lower, then step down one row per level.
                tempY += dp2px(3);
                // Codes whose first character is 'N' get the price only, with no volume rows.
                // reqCode must be non-null and non-empty here, or charAt throws.
                if ('N' == stockPrice.reqCode.charAt(0)) {
                    //world index
                } else {
                    tempY += diffY;
                    // Buy rows are right-aligned 5 px left of the middle. A 150 px text with width
                    // 1080 starts at 540 - 150 - 5 = 385.
                    canvas.drawText(buyText1, width / 2.0F - buyVolume1TextWidth - 5, tempY, paint);
                    tempY += diffY;

                    canvas.drawText(buyText2, width / 2.0F - buyVolume2TextWidth - 5, tempY, paint);
                    tempY += diffY;

                    canvas.drawText(buyText3, width / 2.0F - buyVolume3TextWidth - 5, tempY, paint);

                    tempY += diffY;
                    canvas.drawText(buyText4, width / 2.0F - buyVolume4TextWidth - 5, tempY, paint);
                    tempY += diffY;
                    canvas.drawText(buyText5, width / 2.0F - buyVolume5TextWidth - 5, tempY, paint);

                    // Levels 6 to 10 appear only when isDisplay5BidAsk is false and the code
                    // starts with 'E'. The level badge changes DEFAULT_NUM, not this public field,
                    // and this class never assigns the field, so its default of true hides these
                    // rows unless it is set to false from outside.
                    if (!isDisplay5BidAsk && 'E' == stockPrice.reqCode.charAt(0)) {
                        tempY += diffY;
                        canvas.drawText(buyText6, width / 2.0F - buyVolume6TextWidth - 5, tempY, paint);
                        tempY += diffY;
                        canvas.drawText(buyText7, width / 2.0F - buyVolume7TextWidth - 5, tempY, paint);
                        tempY += diffY;
                        canvas.drawText(buyText8, width / 2.0F - buyVolume8TextWidth - 5, tempY, paint);
                        tempY += diffY;
                        canvas.drawText(buyText9, width / 2.0F - buyVolume9TextWidth - 5, tempY, paint);
                        tempY += diffY;
                        canvas.drawText(buyText10, width / 2.0F - buyVolume10TextWidth - 5, tempY, paint);
                    }

                }


                //sell

                String sellVolume1 = "";
                String sellVolume2 = "";
                String sellVolume3 = "";
                String sellVolume4 = "";
                String sellVolume5 = "";
                String sellVolume6 = "";
                String sellVolume7 = "";
                String sellVolume8 = "";
                String sellVolume9 = "";
                String sellVolume10 = "";
                // Sell volumes follow the same rule as buy volumes: a zero volume stays empty.
                if (child.sellVolume != 0f) {
                    sellVolume1 = TeletextUtil.volumeFormat(child.sellVolume, TeletextGlobal.language, true);
                    sellVolume1 = TeletextUtil.backPointZero(sellVolume1);
                }

                if (child.sellVolume2 != 0f) {
                    sellVolume2 = TeletextUtil.volumeFormat(child.sellVolume2, TeletextGlobal.language, true);
                    sellVolume2 = TeletextUtil.backPointZero(sellVolume2);
                }

                if (child.sellVolume3 != 0) {
                    sellVolume3 = TeletextUtil.volumeFormat(child.sellVolume3, TeletextGlobal.language, true);
                    sellVolume3 = TeletextUtil.backPointZero(sellVolume3);
                }

                if (child.sellVolume4 != 0) {
                    sellVolume4 = TeletextUtil.volumeFormat(child.sellVolume4, TeletextGlobal.language, true);
                    sellVolume4 = TeletextUtil.backPointZero(sellVolume4);
                }

                if (child.sellVolume5 != 0) {
                    sellVolume5 = TeletextUtil.volumeFormat(child.sellVolume5, TeletextGlobal.language, true);
                    sellVolume5 = TeletextUtil.backPointZero(sellVolume5);
                }

                if (child.sellVolume6 != 0) {
                    sellVolume6 = TeletextUtil.volumeFormat(child.sellVolume6, TeletextGlobal.language, true);
                    sellVolume6 = TeletextUtil.backPointZero(sellVolume6);
                }

                if (child.sellVolume7 != 0) {
                    sellVolume7 = TeletextUtil.volumeFormat(child.sellVolume7, TeletextGlobal.language, true);
                    sellVolume7 = TeletextUtil.backPointZero(sellVolume7);
                }

                if (child.sellVolume8 != 0) {
                    sellVolume8 = TeletextUtil.volumeFormat(child.sellVolume8, TeletextGlobal.language, true);
                    sellVolume8 = TeletextUtil.backPointZero(sellVolume8);
                }

                if (child.sellVolume9 != 0) {
                    sellVolume9 = TeletextUtil.volumeFormat(child.sellVolume9, TeletextGlobal.language, true);
                    sellVolume9 = TeletextUtil.backPointZero(sellVolume9);
                }

                if (child.sellVolume10 != 0) {
                    sellVolume10 = TeletextUtil.volumeFormat(child.sellVolume10, TeletextGlobal.language, true);
                    sellVolume10 = TeletextUtil.backPointZero(sellVolume10);
                }

                String sellText1 = sellVolume1 + "(" + child.sellBrokers + ")";
                String sellText2 = sellVolume2 + "(" + child.sellBrokers2 + ")";
                String sellText3 = sellVolume3 + "(" + child.sellBrokers3 + ")";
                String sellText4 = sellVolume4 + "(" + child.sellBrokers4 + ")";
                String sellText5 = sellVolume5 + "(" + child.sellBrokers5 + ")";
                String sellText6 = sellVolume6 + "(" + child.sellBrokers6 + ")";
                String sellText7 = sellVolume7 + "(" + child.sellBrokers7 + ")";
                String sellText8 = sellVolume8 + "(" + child.sellBrokers8 + ")";
                String sellText9 = sellVolume9 + "(" + child.sellBrokers9 + ")";
                String sellText10 = sellVolume10 + "(" + child.sellBrokers10 + ")";

                float sellPrice = paint.measureText(String.valueOf(child.sellPrice));
                float sellVolume1TextWidth = paint.measureText(sellText1);
                float sellVolume2TextWidth = paint.measureText(sellText2);
                float sellVolume3TextWidth = paint.measureText(sellText3);
                float sellVolume4TextWidth = paint.measureText(sellText4);
                float sellVolume5TextWidth = paint.measureText(sellText5);
                float sellVolume6TextWidth = paint.measureText(sellText6);
                float sellVolume7TextWidth = paint.measureText(sellText7);
                float sellVolume8TextWidth = paint.measureText(sellText8);
                float sellVolume9TextWidth = paint.measureText(sellText9);
                float sellVolume10TextWidth = paint.measureText(sellText10);
                paint.setColor(0xff000000);
                paint.setTextSize(dp2px(18));
                // The best ask price is drawn at 18 dp, right-aligned 20 dp from the right edge.
                // It lands on the same row as the bid price because point.y has not moved since
                // the label row.
                canvas.drawText(child.sellPrice + "", width - sellPrice - dp2px(20), point.y, paint);
                paint.setTextSize(priceDimen);
                paint.setColor(sellBrokersFg);
                // The sell rows advance point.y itself, so when this method returns, point.y sits
                // on the last sell row drawn.
                point.y += dp2px(3);
                if ('N' == stockPrice.reqCode.charAt(0)) {
                    // world index
                } else {
                    point.y += diffY;
                    // Sell rows are right-aligned flush with the view's right edge, with no
                    // margin.
                    canvas.drawText(sellText1, width - sellVolume1TextWidth, point.y, paint);
                    point.y += diffY;
                    canvas.drawText(sellText2, width - sellVolume2TextWidth, point.y, paint);
                    point.y += diffY;

                    canvas.drawText(sellText3, width - sellVolume3TextWidth, point.y, paint);
                    point.y += diffY;

                    canvas.drawText(sellText4, width - sellVolume4TextWidth, point.y, paint);
                    point.y += diffY;

                    canvas.drawText(sellText5, width - sellVolume5TextWidth, point.y, paint);
                    if (!isDisplay5BidAsk && 'E' == stockPrice.reqCode.charAt(0)) {

                        point.y += diffY;
                        canvas.drawText(sellText6, width - sellVolume6TextWidth, point.y, paint);
                        point.y += diffY;
                        canvas.drawText(sellText7, width - sellVolume7TextWidth, point.y, paint);
                        point.y += diffY;
                        canvas.drawText(sellText8, width - sellVolume8TextWidth, point.y, paint);
                        point.y += diffY;
                        canvas.drawText(sellText9, width - sellVolume9TextWidth, point.y, paint);
                        point.y += diffY;
                        canvas.drawText(sellText10, width - sellVolume10TextWidth, point.y, paint);
                    }

                }
            } else {
                // Delay notices sit two rows below the label row, and each line is centred. A 400
                // px line in width 1080 starts at x = 340.
                point.y += (diffY << 1);

                // 普通文字
                paint.setFakeBoldText(false);
                paint.setColor(delayTipFgColor);
                float delayTipWidth1 = paint.measureText(delayTip1);
                float delayTipWidth2 = paint.measureText(delayTip2);
                canvas.drawText(delayTip1, (width - delayTipWidth1) / 2, point.y, paint);
                point.y += diffY;
                canvas.drawText(delayTip2, (width - delayTipWidth2) / 2, point.y, paint);
            }
        }
    }

    /**
     * Maps a price background colour to its text colour. Green or the unchanged colour give the
     * green-background foreground, red gives the red-background one, and any other value gives
     * white. Colours are compared as exact ARGB ints, and red and green are read again from
     * resources on each call.
     */
    public int getFgColorByBgColor(int bgColor) {
        int fgColor = 0xffffffff;
        if (bgColor == res.getColor(R.color.teletext_green) || bgColor == teletext_price_unchanged_color) {
            fgColor = teletext_price_greenbg_fg_color;
        } else if (bgColor == res.getColor(R.color.teletext_red)) {
            fgColor = teletext_price_redbg_fg_color;
        }
        return fgColor;
    }

    /**
     * Maps the green and red resource colours to their contrast colours, and any other value to
     * the unchanged price colour, by exact int comparison.
     */
    public int getContrastColor(int stockColor) {
        int contrastColor = teletext_price_unchanged_color;
        if (stockColor == res.getColor(R.color.teletext_green)) {
            contrastColor = priceGreenContrastColor;
        } else if (stockColor == res.getColor(R.color.teletext_red)) {
            contrastColor = priceRedContrastColor;
        }
        return contrastColor;
    }

    /**
     * Only an ACTION_DOWN inside the badge rectangle from the last draw toggles the level. Every
     * event, that one included, is still passed to TextView.onTouchEvent, and its result is
     * returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 档位按钮只在画过买卖盘后才存在
                if (btnRectF != null && btnRectF.contains(x, y)) {
                    selectLevel();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Flips between 5 and 10; any value other than 5 becomes 5. The listener gets the new value
     * before this view redraws. Because DEFAULT_NUM is static, other PriceView instances pick up
     * the change only on their next draw.
     */
    private void selectLevel() {
        if (DEFAULT_NUM == 5) {
            DEFAULT_NUM = 10;
        } else {
            DEFAULT_NUM = 5;
        }

        if (numSelectListener != null) {
            numSelectListener.onNumSelected(DEFAULT_NUM);
        }
        invalidate();
    }

    private void showLevelSelectPopWindow() {
        final StockBaojiaPopWindow stockpop = new StockBaojiaPopWindow(getContext(), false, true, true, DEFAULT_NUM);
        stockpop.setListener(new StockBaojiaPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(int level) {
                DEFAULT_NUM = level;
                PriceView.this.invalidate();
            }
        });
        stockpop.show(getRootView(), (int) btnRectF.left, (int) (btnRectF.left - dp2px(15)));
    }

    /**
     * Compares a price with the closing price. Above gives getStockColor index 0, below gives
     * index 1, and equal gives the unchanged colour. The comparison is on exact doubles, so even a
     * tiny difference counts as a change.
     */
    public int getColor(double price, double closingPrice) {
        int color = teletext_price_unchanged_color;
        if (price > closingPrice) {
            // 涨
            color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
        } else if (price < closingPrice) {
            // 跌
            color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
        }

        return color;
    }

    /**
     * 时间格式转换
     */
    private String formatTime(int time) {
        // Time arrives as an int with no leading zero, e.g. 93015 or 143005. The first two digits
        // are taken as the hour. If they read 24 or more, or there are five digits, the hour has one
        // digit, so 93015 gives "09:30" and 13015 "01:30", while 143005 gives "14:30". Seconds are dropped. The
        // decimal form needs at least four characters, or three when the hour has one digit, or
        // substring throws.
        String strHours = ("" + time).substring(0, 2);
        String strMinutes;
        if (Integer.parseInt(strHours) >= 24 || ("" + time).length() == 5) {
            strHours = "0" + ("" + time).substring(0, 1);
            strMinutes = ("" + time).substring(1, 3);
        } else {
            strMinutes = ("" + time).substring(2, 4);
        }
        return strHours + ":" + strMinutes;
    }

    /**
     * Converts dp to pixels through PixelUtil using this view's context. Every dp offset in the
     * drawing goes through it.
     */
    private float dp2px(float dp) {
        return PixelUtil.dp2px(getContext(), dp);
    }

    /**
     * Tick rows reserved in onDraw: 5 for live index quotes, and 4 for delayed index quotes and
     * for all other quotes.
     */
    public static final int MAX_INDEX_HISTORY_TRADE_RECORDS = 5;
    public static final int MAX_NORMAL_HISTORY_TRADE_RECORDS = 4;
    public static final int MAX_INDEX_DELAY_HISTORY_TRADE_RECORDS = 4;

    /**
     * Current badge value, 5 or 10. Being static, it is shared by every PriceView and outlives any
     * single view. The one-argument constructor resets it to 5.
     */
    private static int DEFAULT_NUM = 5;
    private float priceDimen;
    /**
     * Set on the first draw and not updated afterwards (see onDraw).
     */
    private int width;
    private int height;

    /**
     * Badge bounds from the last draw of the spread row. It is null until then, which onTouchEvent
     * checks.
     */
    private RectF btnRectF;

    // 分笔流水的背景及前景色彩
    private int tradeRecordsBgColor;
    private int tradeRecordsFgColor;

    // 红绿两色的背景色彩,以及红绿双色的文字前景色彩
    private int teletext_price_redbg_fg_color;
    private int teletext_price_greenbg_fg_color;

    // 红绿背景色的对比色
    private int priceRedContrastColor;
    private int priceGreenContrastColor;

    private int teletext_price_unchanged_color;

    private int commissionRatioFgColor;
    private int buyCommissionRatioBgColor;
    private int sellCommissionRatioBgColor;

    private int delayTipFgColor;

    // 买入卖出经纪
    private int buyBrokersFg;
    private int sellBrokersFg;

    /**
     * Latest tick data. When it is null, onDraw draws the code-and-label header instead of ticks.
     */
    private Trade trade;
    private StockPrice stockPrice;
    /**
     * Drawing cursor shared by onDraw and drawBidAskView; reset to the origin at the start of each
     * draw.
     */
    private Point point;
    /**
     * The TextView's own TextPaint, assigned during field initialisation so it is ready before
     * initialize runs. Colour, size and bold are changed on it during drawing and carry over
     * between frames.
     */
    private Paint paint = getPaint();
    /**
     * Copy of paint, used to measure the spread text at priceDimen size.
     */
    private Paint highlightPaint;
    private Rect mBuyRect = new Rect();
    private Rect mSellRect = new Rect();
    private Paint mBgPaint = new Paint();
    /**
     * Paint for the level badge's outline, fill and digit.
     */
    private Paint BtnBgLevelPaint = new Paint();

    private Resources res;

    private int marginPading;

    private String buyLabel; // 买入
    private String sellLabel; // 卖出
    private String tradeRecordsLabel; // 交易记录

    private String delayTip1;
    private String delayTip2;

    /**
     * 是否只显示五档买卖盘
     */
    public boolean isDisplay5BidAsk = true;

    private OnNumSelectListener numSelectListener;

    /**
     * Callback for level badge taps; it receives 5 or 10 after each toggle.
     */
    public interface OnNumSelectListener {
        void onNumSelected(int num);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null turns the callback
     * off.
     */
    public void setOnNumSelectListener(OnNumSelectListener onNumSelectListener) {
        this.numSelectListener = onNumSelectListener;
    }
}
