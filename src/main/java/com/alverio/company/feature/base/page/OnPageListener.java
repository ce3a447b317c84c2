package com.alverio.company.feature.base.page;

import java.io.Serializable;

/**
 * Callback invoked when a page has to be requested for the given key.
 */
public interface OnPageListener extends Serializable {

  /**
   * Both fragments forward the received key straight to their presenter's request method.
   */
  void call(RequestPageKey data);
}
