/*
 * Pop-up picker activity that shows one or more scroll wheels side by side and returns the chosen
 * index of each. A caller goes through start, passing a WheelConfig (column count, title, request
 * code, layout weights) and a Serializable WheelAction in the intent. onCreate reads both, builds
 * the views and one wheel per column, and asks the action for each wheel's items. When a wheel
 * changes, the action decides whether every wheel reloads. Confirm returns all indexes with
 * RESULT_OK. Cancel or a tap on the background just finishes. Transition animations are turned off
 * on both open and close.
 */
package com.cynemex.passengercommon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.passengercommon.wheel.hh.WheelView;

import app.state.wheel.widget.adapters.WheelArrayAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

/**
 * 滚轮Activity
 * 选择框弹出界面
 */
public class WheelAty extends BaseAty implements com.cynemex.passengercommon.wheel.hh.OnWheelChangedListener {


    private View backgroundView;

    private TextView cancelView;

    private TextView confirmView;

    private TextView titleView2;

    private LinearLayout wheelContainer;
    /**
     * Holds one wheel per column, in container order; position i is the column index used by
     * loadItems, shouldRefresh and the returned list.
     */
    private List<WheelView> wheelViews = new ArrayList<>();

    private static final String KEY_CONFIG = "K_CONFIG";
    private static final String KEY_WHEEL_ACTION = "K_WHEEL_ACTION";

    private WheelConfig config;
    private WheelAction action;

    private void initViews(){
        this.backgroundView = (View) findViewById(R.id.layBG);
        this.cancelView = (TextView) findViewById(R.id.tvCancel);
        this.confirmView = (TextView) findViewById(R.id.tvConfirm);
        this.titleView2 = (TextView) findViewById(R.id.tvTitle);
        this.wheelContainer = (LinearLayout) findViewById(R.id.wheel_container);

        // The activity itself is the click listener, so these three views are told apart by id in
        // onClick.
        this.backgroundView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);

        this.titleView2.setText(this.config.getTitle());
    }

    private void initWheels(){
        // Reads one weight per column, so weights must be at least columns long; the Builder keeps
        // it exactly that length when it is set or defaulted.
        for (int i=0;i<this.config.columns;i++){
            WheelView wheelView = new WheelView(this);
            // Zero width plus a weight lets the container split its width by weight; with three
            // columns and default weights of 1, each wheel gets a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, config.getWeights()[i]);

            wheelView.setLayoutParams(params);


            this.wheelContainer.addView(wheelView);
            this.wheelViews.add(wheelView);

            wheelView.addChangingListener(this);
        }

    }

    /**
     * wheelConfig.requestCode is the code the caller sees in onActivityResult, 111 unless the
     * Builder changed it.
     */
    public static void start(Activity activity,WheelConfig wheelConfig,WheelAction action){
        Intent intent = new Intent(activity,WheelAty.class);
        intent.putExtra(KEY_CONFIG,wheelConfig);
        intent.putExtra(KEY_WHEEL_ACTION,action);
        activity.startActivityForResult(intent,wheelConfig.requestCode);
        activity.overridePendingTransition(0,0);
    }

    /**
     * 为每个滚轮加载数据并设置当前项
     */
    public void loadWheels() {
        for(int i=0;i<this.config.columns;i++){
            WheelView wheelView = this.wheelViews.get(i);

            // Passes wheel i's own current index as parentValue, so the action must work out
            // dependencies between columns from that value.
            WheelItems wheelItems = this.action.loadItems(i,wheelViews.get(i).getCurrentItem());

            // A null result leaves that wheel's adapter and selection as they were, while the
            // other wheels still reload.
            if(wheelItems==null){
                continue;
            }

            List<String> items = wheelItems.getItems();

            String[] namess = items.toArray(new String[items.size()]);

            WheelArrayAdapter<String> adapter = new WheelArrayAdapter<String>(this, namess);
            wheelView.setViewAdapter(adapter);
            // A reload resets the selection to the index the action returned, not to the one the
            // user had.
            wheelView.setCurrentItem(wheelItems.getCurrentIndex());
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Both cancel and a background tap finish without setResult, so the caller gets the
        // default canceled result.
        if(view.getId() == R.id.tvCancel || view.getId() == R.id.layBG){
            this.finish();
            this.overridePendingTransition(0,0);

        }else if(view.getId() == R.id.tvConfirm){

            // The argument is only an initial capacity; the list starts empty and is filled in
            // column order.
            ArrayList<Integer> values = new ArrayList<Integer>(config.getColumns());
            for (int i=0;i<config.columns;i++){
                WheelView wheelView = wheelViews.get(i);
                values.add(wheelView.getCurrentItem());
            }

            Intent intent = new Intent();
            // The caller reads the indexes under "PARAMS"; entry i is the current item of wheel i.
            intent.putIntegerArrayListExtra("PARAMS", values);
            setResult(RESULT_OK, intent);
            this.finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_wheel);

        // Config and action must be read before initViews, which shows the title. initWheels fills
        // wheelViews, which loadWheels then indexes, so it must run first.
        this.config = (WheelConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        this.action = (WheelAction) getIntent().getSerializableExtra(KEY_WHEEL_ACTION);

        this.initViews();
        this.initWheels();

        this.loadWheels();
    }

    @Override
    public void onWheelChanged(WheelView wheelView, int i, int i1) {
        // Finds the column of the changed wheel by identity and passes that column and i1 to
        // shouldRefresh; a true answer reloads all wheels, and the break stops after the match.
        for(int j=0;j<config.columns;j++){
            WheelView view = this.wheelViews.get(j);
            if(view!=wheelView){
                continue;
            }

            if(action.shouldRefresh(j,i1)){
                loadWheels();
            }
            break;
        }
    }

    public interface WheelAction extends Serializable {
        /**
         * 获取某个滚轮的数据
         *
         * @param wheelIndex  第几个滚轮
         * @param parentValue 该滚轮当前选中项
         */
        WheelItems loadItems(int wheelIndex, int parentValue);

        /**
         * 滚轮变换之后是否需要刷新各滚轮数据
         */
        boolean shouldRefresh(int index,int value);
    }

    /**
     * One wheel's labels plus the index to select once they are loaded.
     */
    public static class WheelItems{
        private List<String> items;
        private int currentIndex;

        public WheelItems(List<String> items, int currentIndex) {
            this.items = items;
            this.currentIndex = currentIndex;
        }

        public List<String> getItems() {
            return items;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }
    }

    /**
     * 滚轮配置信息
     */
    public static class WheelConfig implements Serializable{
        private int columns;
        private String title;
        private int requestCode;
        private int[] weights;

        public int getRequestCode() {
            return requestCode;
        }

        /**
         * 构建者模式
         */
        public static class Builder{
            private int columns;
            private String title;
            private int requestCode;
            private int [] weights;

            /**
             * requestCode defaults to 111 and weights stay null until build fills them.
             */
            public Builder(int columns,String title) {
                this.columns = columns;
                this.title = title;
                this.requestCode = 111;
            }

            public WheelConfig build(){
                // Without explicit weights every column gets 1, for example columns 3 gives {1, 1,
                // 1}, so the wheels share the width equally.
                if(weights==null){
                    weights = new int[this.columns];
                    for (int i=0;i<weights.length;i++){
                        weights[i] = 1;
                    }
                }
                WheelConfig wheelConfig =
                        new WheelConfig(this.columns,this.title,this.requestCode,this.weights);
                return wheelConfig;
            }

            /**
             * The length check reads weights.length, so a null array throws a NullPointerException
             * here.
             */
            public Builder setWeights(int[] weights) {
                this.weights = weights;
                if(this.weights.length!=columns){
                    // Thrown as an Error, not an Exception, when the length differs from columns,
                    // for example columns 2 with {1, 2, 1}.
                    throw new Error("weights \u957f\u5ea6\u5fc5\u987b\u662f columns");
                }
                return Builder.this;
            }

            public Builder setRequestCode(int requestCode) {
                this.requestCode = requestCode;
                return Builder.this;
            }


        }

        /**
         * Private, so the Builder is the only way to create a config, and it supplies non-null
         * weights.
         */
        private WheelConfig(int columns, String title, int requestCode,int [] weights) {
            this.columns = columns;
            this.title = title;
            this.weights = weights;
            this.requestCode = requestCode;
        }

        public int getColumns() {
            return columns;
        }

        public String getTitle() {
            return title;
        }

        public int[] getWeights() {
            return weights;
        }
    }
}
