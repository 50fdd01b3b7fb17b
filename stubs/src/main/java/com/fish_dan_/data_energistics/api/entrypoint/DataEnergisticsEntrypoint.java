// Stand-in for data_energistics' entrypoint annotation.
package com.fish_dan_.data_energistics.api.entrypoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataEnergisticsEntrypoint {
    String[] requiredMods() default {};
}
