// Stand-in for the uCrop library's fragment (com.yalantis.ucrop), which no registry reachable here
// serves. The app only names it as the type of a field it never uses, so it is an empty Fragment.
package com.yalantis.ucrop;

import androidx.fragment.app.Fragment;

public class UCropFragment extends Fragment {
}
