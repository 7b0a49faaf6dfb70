package cards.card.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cards.card.R;
import cards.card.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link All3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class All3Fragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "All3Fragment";

    private String mParam1;
    private String mParam2;
    /**
     * Static, so it is shared by every instance and outlives any single fragment. An empty pos in
     * newInstance keeps the previous value. If it was never set, setCurrentTab falls back to the
     * first tab.
     */
    static String currentpos;
    public TabLayout cardTL;
    String tag = "";
    FragmentManager fragmentManager;
    Fragment fragment = null;

    FrameLayout frameLayout;

    /**
     * pos must parse to a tab that exists, 0 to 2, or getTabAt returns null. Selecting the already
     * selected tab only fires onTabReselected, which is why the fragment is replaced here as well.
     * "1" gives QRFragment, "2" OCRFragmentNew, every other value ScanQrCodeFragment.
     */
    public void setCurrentTab(String pos) {
        if (TextUtils.isEmpty(pos))
            pos = "0";
        Log.e("TESTTQAB", pos);
        cardTL.getTabAt(Integer.parseInt(pos)).select();
        if (pos.equalsIgnoreCase("1")) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, new QRFragment());
            fragmentTransaction.commit();

        } else if (pos.equalsIgnoreCase("2")) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, new OCRFragmentNew());
            fragmentTransaction.commit();

        } else {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, new ScanQrCodeFragment());
            fragmentTransaction.commit();
        }
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @param pos Tab position to select once the view is created; ignored when empty.
     * @return A new instance of fragment All3Fragment.
     */
    public static All3Fragment newInstance(String pos) {
        All3Fragment fragment = new All3Fragment();
        // The bundle stays empty, so mParam1 and mParam2 are always null.
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(pos))
            currentpos = pos;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        fragmentManager = getActivity().getSupportFragmentManager();


    }

    /**
     * Adding order fixes the positions the listener checks: 0 Scan QR, 1 My Qr, 2 Business Card.
     * The first added tab is selected automatically before the listener exists, so that selection
     * loads no fragment.
     */
    private void setTab() {
        cardTL.addTab(cardTL.newTab().setText("Scan QR"));
        cardTL.addTab(cardTL.newTab().setText("My Qr"));
        cardTL.addTab(cardTL.newTab().setText("Business Card"));

        cardTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("onTabSelected", tab.getPosition() + " ");

                if (tab.getPosition() == 0) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, new ScanQrCodeFragment());
                    fragmentTransaction.commit();

                }

                if (tab.getPosition() == 1) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, new QRFragment());
                    fragmentTransaction.commit();
                }


                if (tab.getPosition() == 2) {


                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, new OCRFragmentNew());
                    fragmentTransaction.commit();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("onTabUnselected", tab.getPosition() + " ");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("onTabReselected", tab.getPosition() + " ");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all3, container, false);

        findVidwByID(view);
        return view;
    }

    private void findVidwByID(View view) {
        cardTL = view.findViewById(R.id.cardTL);
        frameLayout = view.findViewById(R.id.frame_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs must exist before setCurrentTab looks one up by position.
        setTab();
        setCurrentTab(currentpos);
    }

}
