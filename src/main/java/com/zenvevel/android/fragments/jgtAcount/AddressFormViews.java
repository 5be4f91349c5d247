/*
 * Groups the address form's name, street, postcode and phone inputs and its region spinner as
 * plain fields with no behavior.
 */
package com.zenvevel.android.fragments.jgtAcount;

import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 地址信息编辑-容器
 *
 */
final class AddressFormViews {

    ClearEditText nameInput;

    BlossomSpinner regionSpinner;

    ClearEditText streetInput;

    ClearEditText postcodeInput;

    ClearEditText phoneInput;

}
