package com.android.kipling.app.data.rest.imagecms.appResponse;

import java.io.Serializable;

/**
 * The CMS status block; the app reads none of its values.
 */
public class StatusAppResponseDto implements Serializable {
}
