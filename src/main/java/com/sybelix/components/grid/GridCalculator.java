/*
 * Delegates coordinate and displacement transforms to a replaceable GridModule. It starts with a
 * default orthogonal module, and getStep reports that module's X step.
 */
package com.sybelix.components.grid;

import com.sparescripts.utils.calcobjects.GridModule;
import com.sparescripts.utils.calcobjects.OrthogonalGridModule;

public class GridCalculator {
    private GridModule module = new OrthogonalGridModule(5.0f, 5.0f, true);


    public void setGridModule(GridModule module) {
        // A null argument is ignored, so the current module stays in place and the transform
        // methods never call through a null reference.
        if (module == null) return;

        this.module = module;
    }

    public float transformX(float x) {
        return module.transformX(x);
    }

    public float transformY(float y) {
        return module.transformY(y);
    }

    public float transformDX(float dx) {
        return module.transformDisplacementX(dx);
    }

    public float transformDY(float dy) {
        return module.transformDisplacementY(dy);
    }

    public float getStep() {
        return module.getStepX();
    }
}
