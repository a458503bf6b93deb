/*
 * Concrete activity that adds nothing and inherits all behaviour from GreenCityActivity.
 */
package com.norrivik.greencity;

import com.norrivik.thirdpartylibs.GreenCityActivity;

public class GreenCity extends GreenCityActivity {

}
