// Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

/**
 * A job to run: its service, tag, trigger (none: at once) and whether it repeats or replaces a
 * job of that tag.
 */
public final class Job implements JobParameters {
    private final Class<? extends JobService> service;
    private final String tag;
    final Trigger trigger;
    final boolean recurring;
    final boolean replaceCurrent;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
    }

    @Override
    public Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Trigger trigger;
        private boolean recurring;
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Job build() {
            // Only a missing service or tag is refused here; the library's own check also refuses
            // other invalid jobs, such as an overlong tag, and throws its ValidationException
            // instead.
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
