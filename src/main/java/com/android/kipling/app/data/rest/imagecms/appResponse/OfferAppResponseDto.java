package com.android.kipling.app.data.rest.imagecms.appResponse;

import java.io.Serializable;

/**
 * A CMS offer; the app reads none of its values.
 */
public class OfferAppResponseDto implements Serializable {
}
