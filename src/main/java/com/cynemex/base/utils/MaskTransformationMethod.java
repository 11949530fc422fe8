/*
 * Masks displayed text by presenting every character as '*' while the stored text stays unchanged.
 * MaskedSequence wraps the source, so its length follows the source length.
 */
package com.cynemex.base.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    private class MaskedSequence implements CharSequence {
        private CharSequence text;

        public MaskedSequence(CharSequence source) {
            text = source;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the slice again, so substrings taken for display stay masked too.
            return new MaskedSequence(text.subSequence(start, end));
        }

        @Override
        public char charAt(int index) {
            return '*'; // 使用星号替代原始字符
        }
    }
}
