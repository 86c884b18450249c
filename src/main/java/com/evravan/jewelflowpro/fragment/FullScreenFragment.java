/*
 * Shows one product full screen from the JSON string it is created with. newInstance stores that
 * string in the arguments. onCreateView parses it to fill the design number, a text block of every
 * field except the image, and the picture. onViewCreated then hooks a keyboard listener onto the
 * activity.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.GlideApp;
import com.evravan.jewelflowpro.helper.KeyboardEventListener;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenFragment extends Fragment {
    View view;
    LinearLayout fslv_remark;
    ArrayList<Fragment> subProductFragmentList = new ArrayList<>();
    ArrayList<String> subProductCheckedList = new ArrayList<>();

    public static FullScreenFragment newInstance(String productJson) {
        FullScreenFragment fragment = new FullScreenFragment();
        Bundle args = new Bundle();
        args.putString("product", productJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_full_screen, container, false);
        fslv_remark = view.findViewById(R.id.fslv_remark);
        try {
            // If the JSON cannot be parsed or has no "design_no" key, a JSONException is thrown.
            // The catch below then leaves the remaining views as inflated, but the view is still
            // returned.
            JSONObject product = new JSONObject(requireArguments().getString("product"));
            ((TextView) view.findViewById(R.id.tv_design_no)).setText(product.getString("design_no"));
            StringBuilder details = new StringBuilder();
            Iterator<String> keys = product.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each field becomes one "key: value" line, and the image is skipped. For example,
                // {design_no: A1, image: a.jpg, weight: 5} gives lines for design_no and weight
                // only. The trim below drops the final newline.
                if (!key.equals("image")) details.append(key).append(": ").append(product.getString(key)).append('\n');
            }
            ((TextView) view.findViewById(R.id.tv_details)).setText(details.toString().trim());
            GlideApp.with(this)
                    .load(SingletonClass.getinstance().settings.get("cdn") + product.getString("image"))
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into((ImageView) view.findViewById(R.id.iv_product));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached to the activity's content view once this view exists, so
        // keyboard open and close events reach FullScreenKeyboardListener with this fragment.
        new KeyboardEventListener(requireActivity(), new FullScreenKeyboardListener(this));
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    public Activity getLifecycleActivity() {
        return getActivity();
    }
}
