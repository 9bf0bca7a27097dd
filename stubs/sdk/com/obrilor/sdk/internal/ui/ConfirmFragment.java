/* Stand-in for the Fun SDK's confirm page: an empty page. */
package com.obrilor.sdk.internal.ui;

import android.support.v4.app.Fragment;

public class ConfirmFragment extends Fragment {
}
