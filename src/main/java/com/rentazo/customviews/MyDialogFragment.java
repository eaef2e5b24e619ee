package com.rentazo.customviews;

import mpoint.com.mpointintegration.mpoint.fragment.MPointCustomFragment;

/** Message dialog ("msg", OK, "isFinish"); the behaviour is MPointCustomFragment's. */
public class MyDialogFragment extends MPointCustomFragment {
}
