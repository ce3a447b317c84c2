/*
 * Serializable callback handed the page key whose page should be requested.
 */
package com.mivinor.starter.app.content.page;

import java.io.Serializable;

public interface OnPageListener extends Serializable {

    void call(RequestPageKey requestPageKey);
}
