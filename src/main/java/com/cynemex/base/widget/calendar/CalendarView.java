/*
 * Draws a calendar as a grid of up to six rows of seven day cells and lets the user tap out a
 * start date and an end date. updateDays rebuilds the weeks array through fillMonth (a full month
 * with neighbouring days) or fillWeek (a single row), and onDraw paints each Week and its
 * DayCells. onTouchEvent turns a tap into handleCellClick, which marks cells, stores the first and
 * second choices and reports them through CalendarListener. displayMode and displayDate are
 * static, so every instance shares them, and moveToPrevious, moveToNext and setDisplayMode change
 * that same date object. initView already calls the listener through updateDays, so the listener
 * must be set before it, as the constructor taking a mode and a listener does.
 */
package com.cynemex.base.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.cynemex.base.utils.TimeUtil;

/**
 * 日历显示视图
 */
public class CalendarView extends View {

    /**
     * Static, so it is shared by every CalendarView. It holds MODE_MONTH (0) or MODE_WEEK (1); any
     * other value makes updateDays fill nothing.
     */
    public static int displayMode;

    // 默认固定6星期和7天
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    /**
     * The date that anchors what is shown. In month mode its year and month pick the month; in
     * week mode its day is one past the last day drawn in the row. It is static and mutated in
     * place by the navigation methods.
     */
    private static CalendarDate displayDate;// 当前日期
    private static final String TAG = "CalendarView";
    private int width;//日历宽
    private int height;//日历高
    private int cellSize;//日志格子宽度
    private Context context;
    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    private static final int DAYS_PER_WEEK = 7;

    private Paint circlePaint;
    private CalendarListener listener;// 数据回调监听器
    /**
     * The current start choice, kept as the same cell object stored in weeks. Navigation clears
     * it.
     */
    private DayCell firstClickCell;
    private DayCell secondClickCell;
    /**
     * Copies of the last start and end choices. They survive navigation, so fillMonth can mark
     * them again when their date comes back into view.
     */
    private DayCell savedFirstCell;
    private DayCell savedSecondCell;
    /**
     * A copy of the tapped cell with the type it had before it switched to CLICK_DAY.
     * handleCellClick puts it back into the grid on the next tap, which undoes the highlight.
     */
    private DayCell touchedCell; // 选中日志

    private CalendarDate startDate;
    private CalendarDate endDate;

    private boolean initialized;
    /**
     * The down point of the current gesture. The up handler uses it both to measure movement and
     * to find the cell.
     */
    private float downX, downY;
    private int touchSlop;
    private Paint textPaint;
    /**
     * One Week per row; in week mode only row 0 receives cells.
     */
    private Week[] weeks = new Week[ROWS];

    public interface CalendarListener {
        void onDisplayModeChanged(int cellSize);

        void onTodayChanged(CalendarDate date);

        void onSecondDateChanged(CalendarDate date);

        void onFirstDateChanged(CalendarDate date);

        void onCurrentDateChanged(CalendarDate currentDate);
    }

    enum DayType {
        /**
         * TODAY, CLICK_DAY, FIRST_DAY and SECOND_DAY change the colour and the circle in
         * DayCell.draw. PAST_MONTH_DAY and NEXT_MONTH_DAY are drawn faded, and CURRENT_MONTH_DAY
         * uses the default brown.
         */
        CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, TODAY, CLICK_DAY, FIRST_DAY, SECOND_DAY
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Month mode starts from today's date and week mode from CalendarUtils.getNextWeekStart(). In
     * both cases the grid is rebuilt at once.
     */
    private void initDisplayDate() {
        if (displayMode == MODE_MONTH) {
            displayDate = new CalendarDate();
        } else if (displayMode == MODE_WEEK) {
            displayDate = CalendarUtils.getNextWeekStart();
        }
        updateDays();
    }

    /**
     * 获取结束时间
     */
    public CalendarDate getEndDate() {
        return endDate;
    }

    /**
     * 获取开始时间
     */
    public CalendarDate getStartDate() {
        return startDate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < ROWS; i++) {
            if (weeks[i] != null) {
                weeks[i].draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Cells stay square and the grid fits in both directions: 1080 by 900 gives min(150, 154)
        // = 150, and the text size is a third of that, 50.
        cellSize = Math.min(height / ROWS, width / COLUMNS);
        // Only the first size change reports cellSize to the listener.
        if (!initialized) {
            listener.onDisplayModeChanged(cellSize);
            initialized = true;
        }
        textPaint.setTextSize((float) (cellSize / 3));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float elX = event.getX() - downX;
                float elY = event.getY() - downY;
                // 模型是当作一个点的
                if (Math.abs(elX) < touchSlop && Math.abs(elY) < touchSlop) {
                    // The cell is found from the down point, not the up point. With cellSize 150,
                    // a down at (320, 100) selects column 2, row 0.
                    int column = (int) (downX / cellSize);
                    int row = (int) (downY / cellSize);
                    handleCellClick(column, row);
                }
                break;
        }
        // Returning true for every action keeps the view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    public void setEndDate(CalendarDate date) {
        endDate = date;
    }

    public void setStartDate(CalendarDate date) {
        startDate = date;
    }

    private void initView(Context context) {
        this.context = context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//实心圆
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#ee9d00"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//识别为滑动的最小距离
        initDisplayDate();// 初始化当前日期
    }

    public void moveToPrevious() {
        // Clearing the current picks keeps cells from the old grid from being written into the new
        // one. savedFirstCell and savedSecondCell stay, so fillMonth can show them again.
        touchedCell = null;
        firstClickCell = null;
        secondClickCell = null;
        if (displayMode == MODE_MONTH) {
            if (displayDate.month == 1) {
                displayDate.month = 12;
                displayDate.year--;
            } else {
                displayDate.month--;
            }
        } else if (displayMode == MODE_WEEK) {
            // Days of the previous month, which the week moves back into.
            int daysOfMonth = CalendarUtils.getDaysInMonth(displayDate.year, displayDate.month - 1);
            // This branch moves back into the previous month: day 3 with a 30-day previous month
            // gives 30 - 7 + 3 = 26.
            if (displayDate.day - DAYS_PER_WEEK < 1) {
                if (displayDate.month == 1) {
                    displayDate.month = 12;
                    displayDate.year--;
                } else {
                    displayDate.month--;
                }
                displayDate.day = daysOfMonth - DAYS_PER_WEEK + displayDate.day;
            } else {
                displayDate.day -= DAYS_PER_WEEK;// 上一个星期周期
            }
            Log.i(TAG, "leftSilde" + displayDate.toString());
        }
        refresh();
    }

    public void moveToNext() {
        touchedCell = null;
        firstClickCell = null;
        secondClickCell = null;
        if (displayMode == MODE_MONTH) {
            if (displayDate.month == 12) {
                displayDate.month = 1;
                displayDate.year++;
            } else {
                displayDate.month++;
            }
        } else if (displayMode == MODE_WEEK) {
            int daysOfMonth = CalendarUtils.getDaysInMonth(displayDate.year, displayDate.month);
            // This branch moves into the next month: day 28 in a 30-day month gives 7 - 30 + 28 =
            // 5.
            if (displayDate.day + DAYS_PER_WEEK > daysOfMonth) {
                if (displayDate.month == 12) {
                    displayDate.month = 1;
                    displayDate.year++;
                } else {
                    displayDate.month++;
                }
                displayDate.day = DAYS_PER_WEEK - daysOfMonth + displayDate.day;
            } else {
                displayDate.day += DAYS_PER_WEEK;
            }
        }
        refresh();
    }

    /**
     * refresh keeps displayDate and redraws, whereas reload first resets displayDate to today or
     * next week's start.
     */
    public void refresh() {
        updateDays();
        invalidate();
    }

    public void reload() {
        initDisplayDate();
        invalidate();
    }

    /**
     * Sets the display mode of the calendar
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (displayMode == MODE_MONTH) {
            refresh();
        } else if (displayMode == MODE_WEEK) {
            int firstWeekday = CalendarUtils.getFirstWeekdayOfMonth(displayDate.year, displayDate.month);
            // firstWeekday is the column of day 1 (0 is the first column, as in fillMonth), and
            // fillWeek puts displayDate.day-1 in the last column, so this lands on the month's
            // first row. For example, firstWeekday 3 gives day 5, and the row reads three days of
            // the previous month followed by 1 to 4.
            displayDate.day = DAYS_PER_WEEK + 1 - firstWeekday;
            refresh();
        }
    }

    /**
     * One drawn day: its date, its grid position and a DayType that picks the colour and whether a
     * filled circle is drawn behind the number.
     */
    class DayCell {
        public CalendarDate date;
        public int row;
        public int column;
        public DayType type;// 日期类型

        public DayCell(CalendarDate date, DayType type, int column, int row) {
            this.date = date;
            this.type = type;
            this.column = column;
            this.row = row;
        }

        public void draw(Canvas canvas) {
            switch (type) {
                case TODAY:
                    textPaint.setColor(Color.parseColor("#ee9d00"));
                    break;
                case CLICK_DAY:
                    //客户选中日期
                    textPaint.setColor(Color.parseColor("#fffffe"));
                    // A filled circle of radius cellSize/4, centred in the cell. With cellSize
                    // 150, column 2 and row 1, it sits at (375, 225) with radius 37.
                    canvas.drawCircle((float) ((column + 0.5) * cellSize), (float) ((row + 0.5) * cellSize), cellSize / 4, circlePaint);
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    //非当前月
                    textPaint.setColor(Color.parseColor("#40000000"));
                    break;
                case FIRST_DAY:
                    Log.i("ss", "FIRST_DAY--" + (firstClickCell == null ? null : firstClickCell.date) + "," + displayDate.toString());
                    // The start cell is circled only while it lies in displayDate's year and month
                    // and has the same date string as this cell. Otherwise it gets the plain
                    // colour.
                    if (firstClickCell != null && firstClickCell.date.year == displayDate.year && firstClickCell.date.month == displayDate.month) {
                        if (firstClickCell != null && firstClickCell.date.toString().equals(this.date.toString())) {
                            textPaint.setColor(Color.parseColor("#fffffe"));
                            canvas.drawCircle((float) ((column + 0.5) * cellSize), (float) ((row + 0.5) * cellSize), cellSize / 4, circlePaint);
                        } else {
                            textPaint.setColor(Color.parseColor("#41210f"));
                        }
                    } else {
                        textPaint.setColor(Color.parseColor("#41210f"));
                    }
                    break;
                case SECOND_DAY:
                    Log.i("ss", "SECOND_DAY--" + (secondClickCell == null ? null : secondClickCell.date) + "," + displayDate.toString());
                    // The end cell follows the same rule as the start cell.
                    if (secondClickCell != null && secondClickCell.date.year == displayDate.year && secondClickCell.date.month == displayDate.month) {
                        if (secondClickCell != null && secondClickCell.date.toString().equals(this.date.toString())) {
                            textPaint.setColor(Color.parseColor("#fffffe"));
                            canvas.drawCircle((float) ((column + 0.5) * cellSize), (float) ((row + 0.5) * cellSize), cellSize / 4, circlePaint);
                        } else {
                            textPaint.setColor(Color.parseColor("#41210f"));
                        }
                    } else {
                        textPaint.setColor(Color.parseColor("#41210f"));
                    }
                    break;
                default:
                    textPaint.setColor(Color.parseColor("#41210f"));//棕色
                    break;
            }
            String text = "" + this.date.day;
            // The text is centred horizontally by half its measured width. The baseline sits at
            // 0.7 of the cell height, minus half the width of the first character.
            canvas.drawText(text, (float) ((column + 0.5) * cellSize - textPaint.measureText(text) / 2), (float) ((row + 0.7) * cellSize - textPaint.measureText(text, 0, 1) / 2), textPaint);
        }
    }

    class Week {
        public DayCell[] cells = new DayCell[DAYS_PER_WEEK];//一周
        public int index; //  0~5 代表六个星期

        Week(int index) {
            this.index = index;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }

    /**
     * Lays out 42 positions row by row, with position = row * 7 + column; positions from
     * firstDayWeek to firstDayWeek + daysInMonth - 1 hold days 1 onward. With firstDayWeek 3, a
     * 30-day month and a 31-day previous month, positions 0-2 show 29, 30 and 31, positions 3-32
     * show 1-30, and position 33 onward shows 1, 2 and so on of the next month.
     */
    private void fillMonth() {
        int day = 0;
        int today = CalendarUtils.getCurrentDay();
        int daysInPreviousMonth = CalendarUtils.getDaysInMonth(displayDate.year, displayDate.month - 1);
        int daysInMonth = CalendarUtils.getDaysInMonth(displayDate.year, displayDate.month);
        int firstDayWeek = CalendarUtils.getFirstWeekdayOfMonth(displayDate.year, displayDate.month);
        boolean flag = CalendarUtils.isThisMonth(displayDate);//是否展示当前月

        //  ROWS = 6
        //  DAYS_PER_WEEK = 7
        for (int i = 0; i < ROWS; i++) {
            weeks[i] = new Week(i);
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                int position = i * DAYS_PER_WEEK + j;// 要绘制的日期位置
                // 日期落到当前月
                if (position >= firstDayWeek && position < firstDayWeek + daysInMonth) {
                    day++;
                    CalendarDate date = CalendarDate.withDay(displayDate, day);

                    // The order of checks decides which mark wins: today first, then startDate,
                    // savedFirstCell, endDate and savedSecondCell. Today is only marked when
                    // CalendarUtils.isThisMonth accepts displayDate.
                    if (flag && day == today) {
                        // 当前日期
                        Log.i("ss", "Today+" + date.toString());
                        // touchedCell keeps the TODAY cell, so the first tap elsewhere puts it
                        // back as TODAY.
                        touchedCell = new DayCell(date, DayType.TODAY, j, i);
                        date.weekIndex = j;
                        listener.onTodayChanged(date);
                        weeks[i].cells[j] = new DayCell(date, DayType.TODAY, j, i);
                    } else if (startDate != null && date.toString().equals(startDate.toString())) {
                        firstClickCell = new DayCell(date, DayType.FIRST_DAY, j, i);
                        // The start cell is written at its own row and column, and savedFirstCell
                        // points to it, so later rebuilds and taps can find it.
                        weeks[firstClickCell.row].cells[firstClickCell.column] = firstClickCell;
                        Log.i("ss", "mFirstClick" + firstClickCell.date.toString());
                        savedFirstCell = firstClickCell;
                    } else if (savedFirstCell != null && date.toString().equals(savedFirstCell.date.toString())) {
                        //保存的第一次点击开始标志
                        firstClickCell = new DayCell(date, DayType.FIRST_DAY, j, i);
                        weeks[firstClickCell.row].cells[firstClickCell.column] = firstClickCell;
                        Log.i("ss", "mFirstClick" + firstClickCell.date.toString());
                    } else if (endDate != null && date.toString().equals(endDate.toString())) {
                        //结束
                        secondClickCell = new DayCell(date, DayType.SECOND_DAY, j, i);
                        weeks[secondClickCell.row].cells[secondClickCell.column] = secondClickCell;
                        Log.i("ss", "mSecondClick" + secondClickCell.date.toString());
                        savedSecondCell = secondClickCell;
                    } else if (savedSecondCell != null && date.toString().equals(savedSecondCell.date.toString())) {
                        //保存的第二次点击结束标志
                        secondClickCell = new DayCell(date, DayType.SECOND_DAY, j, i);
                        weeks[secondClickCell.row].cells[secondClickCell.column] = secondClickCell;
                        Log.i("ss", "mSecondClick" + secondClickCell.date.toString());
                    } else {
                        //普通的当前月的天数
                        weeks[i].cells[j] = new DayCell(CalendarDate.withDay(displayDate, day), DayType.CURRENT_MONTH_DAY, j, i);
                    }
                } else if (position < firstDayWeek) {
                    //上一个月的时间
                    weeks[i].cells[j] = new DayCell(new CalendarDate(displayDate.year, displayDate.month - 1, daysInPreviousMonth - (firstDayWeek - position) + 1), DayType.PAST_MONTH_DAY, j, i);
                } else if (position >= firstDayWeek + daysInMonth) {
                    //下一个月的时间
                    weeks[i].cells[j] = new DayCell(new CalendarDate(displayDate.year, displayDate.month + 1, position - firstDayWeek - daysInMonth + 1), DayType.NEXT_MONTH_DAY, j, i);
                }
            }
        }
    }

    /**
     * Fills only row 0, right to left, with days displayDate.day-1 down to day-7. A value below 1
     * becomes daysInPreviousMonth, and such days lie in the previous month. For example, day 3 with a
     * 31-day previous month reads 27,28,29,30,31,1,2.
     */
    private void fillWeek() {
        int daysInPreviousMonth = CalendarUtils.getDaysInMonth(displayDate.year, displayDate.month - 1);
        weeks[0] = new Week(0);
        // Rows 1-5 are replaced with empty Weeks, so a month grid left from an earlier fill is not
        // drawn or tapped.
        for (int i = 1; i < ROWS; i++) {
            weeks[i] = new Week(i);
        }
        // touchedCell is set again only if today falls in this row.
        touchedCell = null;
        int day = displayDate.day;
        boolean inPreviousMonth = false;
        //星期从后到前 没减天数的时候是
        for (int i = DAYS_PER_WEEK - 1; i >= 0; i--) {
            day--;//星期天：当前天数，-1，-2,-3,-4,-5
            if (day < 1) {
                inPreviousMonth = true;
            }
            day = day < 1 ? daysInPreviousMonth : day;
            // The constructor takes month 0 to December of the year before.
            CalendarDate date = !inPreviousMonth ? CalendarDate.withDay(displayDate, day)
                    : new CalendarDate(displayDate.year, displayDate.month - 1, day);
            //需选定当前时间 属于上一号
            if (CalendarUtils.isToday(date)) {
                // Today is drawn circled as CLICK_DAY while touchedCell keeps a TODAY copy, so
                // tapping another day restores today to the TODAY colour.
                touchedCell = new DayCell(date, DayType.TODAY, i, 0);
                date.weekIndex = i;
                listener.onTodayChanged(date);
                weeks[0].cells[i] = new DayCell(date, DayType.CLICK_DAY, i, 0);
            } else {
                weeks[0].cells[i] = new DayCell(date, DayType.CURRENT_MONTH_DAY, i, 0);
            }
        }
    }

    /**
     * Handles one tap in four steps: it undoes the previous highlight, highlights and reports the
     * tapped cell, refuses dates too close to today, and then advances the start/end selection.
     */
    private void handleCellClick(int column, int row) {
        // Ignores taps in the space beyond the grid, for example when the view is wider than seven
        // cells.
        if (column >= COLUMNS || row >= ROWS) {
            return;
        }
        if (touchedCell != null) {
            weeks[touchedCell.row].cells[touchedCell.column] = touchedCell;
        }
        // A tap on a row or cell that fillWeek or fillMonth has not set is ignored.
        if (weeks[row] != null && weeks[row].cells[column] != null) {
            DayCell tempCell = weeks[row].cells[column];
            touchedCell = new DayCell(tempCell.date, tempCell.type, tempCell.column, tempCell.row);
            // The grid cell itself switches to CLICK_DAY. If it is the start or end cell, that
            // shared cell object changes type as well.
            tempCell.type = DayType.CLICK_DAY;
            CalendarDate clickDate = tempCell.date;
            Log.i("ss", "clickData" + clickDate.toString());
            clickDate.weekIndex = column;
            listener.onTodayChanged(clickDate);
            // After navigation, firstClickCell is null while savedFirstCell still holds the
            // earlier start, so the start is restored before the next step; without this, the tap
            // would begin a new range.
            if (savedFirstCell != null && firstClickCell == null) {
                firstClickCell = new DayCell(savedFirstCell.date, DayType.FIRST_DAY, savedFirstCell.column, savedFirstCell.row);
            }
            // Dates on or before the date returned by TimeUtil.getDateOffsetFromToday(4) are
            // refused with a toast. This return skips invalidate, after the cell has already been
            // set to CLICK_DAY and onTodayChanged has already fired.
            if (CalendarUtils.parseToMillis(clickDate.toString()) <= CalendarUtils.parseToMillis(TimeUtil.getDateOffsetFromToday(4))) {
                Toast.makeText(context, "起租时间必须五天之后", Toast.LENGTH_SHORT).show();
                return;
            }
            //点击按钮第一次
            if (firstClickCell == null) {
                firstClickCell = new DayCell(touchedCell.date
                        , DayType.FIRST_DAY, touchedCell.column, touchedCell.row);
            }
            //点击按钮第二次 并且大于等于第一次点击时间
            else if (firstClickCell != null && secondClickCell == null) {
                secondClickCell = new DayCell(touchedCell.date
                        , DayType.SECOND_DAY, touchedCell.column, touchedCell.row);
                // Keeps the pair in order: if the start is day 20 and the user then taps day 12,
                // day 12 becomes the start and day 20 the end.
                if (CalendarUtils.parseToMillis(touchedCell.date.toString()) < CalendarUtils.parseToMillis(firstClickCell.date.toString())) {
                    DayCell temp = new DayCell(firstClickCell.date
                            , DayType.FIRST_DAY, firstClickCell.column, firstClickCell.row);
                    firstClickCell = new DayCell(secondClickCell.date
                            , DayType.FIRST_DAY, secondClickCell.column, secondClickCell.row);
                    secondClickCell = new DayCell(temp.date
                            , DayType.SECOND_DAY, temp.column, temp.row);
                }
            }
            //第三次的话，重新刷新
            else if (firstClickCell != null && secondClickCell != null) {
                // A third tap clears both picks, their saved copies, startDate and endDate, and
                // reports nulls to the listener; reload then moves the view back to its starting
                // date.
                firstClickCell = null;
                secondClickCell = null;
                savedFirstCell = null;
                savedSecondCell = null;
                listener.onFirstDateChanged(null);
                listener.onSecondDateChanged(null);
                touchedCell = null;
                startDate = null;
                endDate = null;
                reload();
                return;
            }
            // Each chosen cell is written back at its own row and column, and a fresh saved copy
            // is taken, so the choice survives moveToPrevious and moveToNext.
            if (firstClickCell != null) {
                weeks[firstClickCell.row].cells[firstClickCell.column] = firstClickCell;
                Log.i("ss", "mFirstClick" + firstClickCell.date.toString());
                savedFirstCell = new DayCell(firstClickCell.date, DayType.FIRST_DAY, firstClickCell.column, firstClickCell.row);
                listener.onFirstDateChanged(firstClickCell.date);
            }
            if (secondClickCell != null) {
                weeks[secondClickCell.row].cells[secondClickCell.column] = secondClickCell;
                Log.i("ss", "mSecondClick" + secondClickCell.date.toString());
                savedSecondCell = new DayCell(secondClickCell.date, DayType.SECOND_DAY, secondClickCell.column, secondClickCell.row);
                listener.onSecondDateChanged(secondClickCell.date);
            }
            invalidate();
        }
    }

    /**
     * Sets the static mode and the listener before initView, which reaches the listener through
     * updateDays, as onSizeChanged later does.
     */
    public CalendarView(Context context, int mode, CalendarListener listener) {
        super(context);
        displayMode = mode;
        this.listener = listener;
        initView(context);
    }

    /**
     * Rebuilds weeks for the current mode, then reports displayDate, the shared object that later
     * navigation changes in place.
     */
    private void updateDays() {
        if (displayMode == MODE_MONTH) {
            fillMonth();
        } else if (displayMode == MODE_WEEK) {
            fillWeek();
        }
        listener.onCurrentDateChanged(displayDate);
    }
}
