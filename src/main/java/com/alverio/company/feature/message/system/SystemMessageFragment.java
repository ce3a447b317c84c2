/*
 * Reuses MsgFragment unchanged and adds no members of its own.
 */
package com.alverio.company.feature.message.system;

import com.alverio.company.feature.message.MsgFragment;

public class SystemMessageFragment extends MsgFragment {
}
