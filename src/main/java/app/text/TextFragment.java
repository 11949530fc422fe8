/*
 * Shows a page with a header title and a text body, both taken from the fragment arguments.
 * "CONFIG" becomes the title and "PARAMS" the content, each falling back to an empty string when
 * the key is absent.
 */
package app.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

/**
 * desc:   显示文本页面，标题与内容由参数传入
 */
public class TextFragment extends BaseFragment {

    HeaderView header;
    TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_text, container, false);
        header = rootView.findViewById(R.id.headView);
        header.bindFragment(this);

        contentView = rootView.findViewById(R.id.tvContent);
        // Arguments must be set before the view is created, because getArguments() is dereferenced
        // directly.
        String params = getArguments().getString("PARAMS", "");
        contentView.setText(params);

        String config = getArguments().getString("CONFIG", "");
        header.setTitle(config);

        return rootView;
    }
}
