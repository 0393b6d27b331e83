/*
 * A single Function0 whose result is chosen by kind. Kind 0 builds a new DialogController, kinds 2
 * and 3 fire PromptManager's popup dismiss listener, and kinds 4 to 6 each create a new main
 * coroutine scope. Kind 7 returns the integer 0, and kinds from 8 upward call one static method of
 * a class in the com.inmobi.media package. Kinds 1, 2 and 3 return Unit.
 */
package app.volume.ui;

import com.inmobi.media.Ab;
import com.inmobi.media.Ba;
import com.inmobi.media.Bc;
import com.inmobi.media.E0_2;
import com.inmobi.media.Ho;
import com.inmobi.media.Je;
import com.inmobi.media.Jo;
import com.inmobi.media.K2_2;
import com.inmobi.media.M4_2;
import com.inmobi.media.Nc;
import com.inmobi.media.Oi;
import com.inmobi.media.R9;

import app.prompt.PromptManager;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity;

public final class ServiceFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public ServiceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The branch runs again on every call, so kinds 0 and 4 to 6 return a fresh object each
        // time rather than a cached one.
        switch (this.kind) {
            case 0:
                {
                    int i = MainActivity.DEFAULT_INDEX;
                    return new DialogController();
                }
            case 1:
                break;
            case 2:
                PromptManager.popupDismissListener.onDismiss();
                break;
            case 3:
                PromptManager.popupDismissListener.onDismiss();
                return unit;
            case 4:
                // MainScope pairs a SupervisorJob with Dispatchers.Main, so a failing child does
                // not cancel its siblings.
                return kotlinx.coroutines.CoroutineScopeKt.MainScope();
            case 5:
                return kotlinx.coroutines.CoroutineScopeKt.MainScope();
            case 6:
                return kotlinx.coroutines.CoroutineScopeKt.MainScope();
            case 7:
                {
                    int mode = FaqActivity.ZERO;
                    return 0;
                }
            case 8:
                return Ab.a();
            case 9:
                return Ba.a();
            case 10:
                return Bc.d();
            case 11:
                return Bc.b();
            case 12:
                return E0_2.a();
            case 13:
                return E0_2.b();
            case 14:
                return Ho.a();
            case 15:
                return Je.a();
            case 16:
                return Je.e();
            case 17:
                return Je.d();
            case 18:
                return Je.i();
            case 19:
                return Je.b();
            case 20:
                return Je.c();
            case 21:
                return Je.f();
            case 22:
                return Je.g();
            case 23:
                return Je.h();
            case 24:
                return Jo.a();
            case 25:
                return K2_2.b();
            case 26:
                return M4_2.b();
            case 27:
                return Nc.a();
            case 28:
                return Oi.a();
            // Kind 29, any larger kind and any negative kind all land here.
            default:
                return R9.b();
        }
        // Reached only from kinds 1 and 2, which break out of the switch.
        return unit;
    }
}
