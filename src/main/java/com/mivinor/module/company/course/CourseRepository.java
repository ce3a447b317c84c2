/*
 * Holds a lazily created, single shared CourseRepository. Its start, stop and destroy hooks from
 * AbstractComponent are empty, so it sends no requests and keeps no other state.
 */
package com.mivinor.module.company.course;

import com.mivinor.module.company.base.AbstractComponent;

public class CourseRepository extends AbstractComponent {
    private static CourseRepository instance;

    private CourseRepository() {
    }

    public static CourseRepository getInstance() {
        if (instance == null) {
            instance = new CourseRepository();
        }
        return instance;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
