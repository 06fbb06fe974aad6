/*
 * Base class for fragments that asks CoreApplication's object graph to inject this fragment's
 * members when onCreate runs.
 */
package com.melnovex.android.reader.module;

import android.app.Fragment;
import android.os.Bundle;

public class BaseFragment extends Fragment {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((CoreApplication) getActivity().getApplication()).inject(this);
  }
}
