/*
 * Base class for support-library fragments that injects its members through CoreApplication's
 * object graph in onCreate.
 */
package com.melnovex.android.reader.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class IssueBaseFragment extends Fragment {
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((CoreApplication) getActivity().getApplication()).inject(this);
  }
}
