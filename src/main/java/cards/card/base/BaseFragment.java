/*
 * Gives the app's fragments the same tools as BaseActivity. onCreate makes the preferences and
 * helpers, and onCreateView inflates the layout and binds the views.
 */
package cards.card.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cards.card.helper.DialogUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayoutId, binds its ButterKnife fields and offers
 * the preferences and helpers.
 */
public abstract class BaseFragment extends Fragment {

    public MyPrefrences myPrefrences;
    public Util appUtils;
    public DialogUtils dialogUtils;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefrences = new MyPrefrences();
        // requireContext throws when the fragment is not attached. By onCreate it is attached.
        myPrefrences.init(requireContext());
        appUtils = new Util();
        dialogUtils = new DialogUtils();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds to the views inside this inflated layout, since a fragment has no content view of
        // its own.
        ButterKnife.bind(this, view);
        return view;
    }
}
