package com.dorvalia.common.view.base;

import androidx.fragment.app.Fragment;

/**
 * Common base of the library's fragments.
 */
public abstract class BasicFragment extends Fragment {
}
