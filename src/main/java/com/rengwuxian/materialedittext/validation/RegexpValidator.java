/*
 * Validates text by requiring the entire input to match a regular expression that the constructor
 * compiles once.
 */
package com.rengwuxian.materialedittext.validation;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpValidator extends Validator {
  private Pattern pattern;

  public RegexpValidator(@NonNull String message, @NonNull String regex) {
    super(message);
    pattern = Pattern.compile(regex);
  }

  @Override
  public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
    Matcher matcher = pattern.matcher(text);
    // matches() needs the whole text to match, not just a part of it, and the isEmpty flag is
    // ignored, so empty text passes only if the pattern accepts it.
    return matcher.matches();
  }
}
