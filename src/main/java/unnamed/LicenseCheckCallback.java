package unnamed;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.telriRel.live.ui.MathPac;

/**
 * License check callback. Each method does nothing while MathPac is finishing. Only b() acts: it
 * shows dialog id 2.
 */
public class LicenseCheckCallback implements LicenseCheckerCallback {
	final MathPac mathPac;
        private LicenseCheckCallback(MathPac mathPac){
		this.mathPac = mathPac;
        }

        /**
         * The second argument is ignored; the call delegates to the private constructor.
         */
        public LicenseCheckCallback(MathPac mathPac, LicenseCheckCallback unused) {
            this(mathPac);
        }

        @Override
        public void a() {
            if (mathPac.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
        }

        @Override
        public void a(LicenseStatus response) {
            if (mathPac.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
        }

        @Override
        public void b() {
            if (mathPac.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            mathPac.showDialog(2);
        }

	}
