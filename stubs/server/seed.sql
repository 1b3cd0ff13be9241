-- Stands in for the app's backend: seed rows for what no screen writes (factories, rentals, custom orders).
INSERT INTO wyfactory (Factory, Date, Equipment, Detail) VALUES
  ('一号厂房', '2016-03-01', '裁断机4台，针车20台', '两层，面积1200平方米，可做成型线'),
  ('二号厂房', '2016-05-15', '成型流水线1条', '单层，面积800平方米，临近物流园');
INSERT INTO wyrent (Factory, LastDate, State, Detail) VALUES
  ('一号厂房', '2016-12-31', '已出租', '租期一年，月租8000元'),
  ('三号厂房', '2016-06-30', '空置', '可整租或分租');
INSERT INTO wycustom (Company, Detail, Date) VALUES
  ('鞋城物业', '定制工作鞋500双', '2016-04-20'),
  ('鞋城物业', '定制保安制服鞋80双', '2016-05-02');
