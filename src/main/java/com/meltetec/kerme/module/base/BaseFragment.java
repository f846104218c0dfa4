package com.meltetec.kerme.module.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that only host other fragments.
 */
public class BaseFragment extends Fragment {
}
